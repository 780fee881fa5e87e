// Stands in for a missing part of the meeting SDK: the renderer engine's extension that draws a unit's overlay.
package us.zoom.proguard

data class OverlayRenderExtension(val options: OverlayOptions, val drawer: OverlayDrawer, val labels: OverlayLabelOptions, val badges: OverlayBadgeOptions)
