// Stands in for a missing part of the meeting SDK: the renderer engine's labels of a unit's overlay.
package us.zoom.proguard

data class OverlayLabelOptions(val showLabel: Boolean, val showShortLabel: Boolean)
