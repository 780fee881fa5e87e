// Stands in for a missing part of the meeting SDK: an action row with its click callback.
package us.zoom.proguard

interface BoActionItem {
    val onClick: () -> Unit
}
