// Stands in for a missing part of the meeting SDK: the host of a pre-meeting list entry and how many joined.
package us.zoom.proguard

data class HostInfo(val hostName: String, val joinerCount: Int)
