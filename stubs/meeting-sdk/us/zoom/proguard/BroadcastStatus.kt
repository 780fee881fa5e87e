// Stands in for a missing part of the meeting SDK: whether the host's broadcast box to all rooms shows.
package us.zoom.proguard

class BroadcastStatus(private val show: Boolean = false) {
    fun needShow(): Boolean = show
}
