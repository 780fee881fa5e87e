// Stands in for a missing part of the meeting SDK: the contacts a directory search found.
package us.zoom.zmsg.ptapp.jnibean

class ZoomBuddySearchData(private val buddies: List<ZoomBuddy> = emptyList()) {
    fun getBuddyCount(): Int = buddies.size

    fun getBuddyAt(index: Int): ZoomBuddy? = buddies.getOrNull(index)
}
