// Stands in for a missing part of the meeting SDK: the throttle of the chat list's last-message requests.
package us.zoom.proguard

object LastMessageRequests {
    @JvmField val requestFilter = RequestFilter(30_000L)
}
