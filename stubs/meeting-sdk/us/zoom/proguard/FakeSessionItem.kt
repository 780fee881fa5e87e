// Stands in for a missing part of the meeting SDK: a chat list row that stands for a session not yet joined (a consent request).
package us.zoom.proguard

class FakeSessionItem(
    sessionId: String,
    val title: String?,
    val accountName: String?,
    val fakeSessionType: String?,
) : ChatListItem(sessionId, false) {
    var clicked = false
}
