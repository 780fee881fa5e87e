// Stands in for a missing part of the meeting SDK: the request of an offline reply.
package us.zoom.proguard

class OfflineRequest(val sessionId: String, val message: String) {
    var extra: String? = null
}
