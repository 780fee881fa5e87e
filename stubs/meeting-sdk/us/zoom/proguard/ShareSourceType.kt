// Stands in for a missing part of the meeting SDK: the kinds of share source a viewer can receive.
package us.zoom.proguard

sealed class ShareSourceType {
    /** A screen shared by a user, from one of the user's share sources. */
    data class ScreenSourceType(val userId: Long, val shareSourceId: Long) : ShareSourceType()
}
