// Stands in for a missing part of the meeting SDK: the renderer engine's style of a unit's overlay (the defaults).
package us.zoom.proguard

data class OverlayStyleConfig(val roundCorner: Int = 0)
