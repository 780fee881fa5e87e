// Stands in for a missing part of the meeting SDK: the renderer engine's extension that rounds a unit's corners.
package us.zoom.proguard

data class RoundCornerExtension(val roundType: RoundType)
