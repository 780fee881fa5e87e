// Stands in for a missing part of the meeting SDK: a value that must be delivered even while its screen is not resumed.
package us.zoom.proguard

interface ForcedRefresh {
    val isForced: Boolean
}
