// Stands in for a missing part of the meeting SDK: the throttle of the chat list's presence subscriptions.
package us.zoom.proguard

object BuddyPresenceRequests {
    @JvmField val requestFilter = RequestFilter(30_000L)
}
