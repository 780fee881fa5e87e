// Stands in for a missing part of the meeting SDK: the host of a pre-meeting list entry and how many joined.
package us.zoom.proguard

data class HostInfo(val hostName: String, val joinerCount: Int) {
    // The list's host line reads it through functions; it shows when there is a host name.
    fun hostName(): String = hostName
    fun participantCount(): Int = joinerCount
    val isVisible: Boolean get() = hostName.isNotEmpty()
}
