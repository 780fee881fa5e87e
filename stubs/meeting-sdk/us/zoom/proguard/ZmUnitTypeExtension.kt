// Stands in for a missing part of the meeting SDK: the renderer engine's extension that marks what a unit shows.
package us.zoom.proguard

data class ZmUnitTypeExtension(val type: RenderUnitType)
