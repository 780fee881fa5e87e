// Stands in for a missing part of the meeting SDK: the renderer engine's subtitle settings of a unit's overlay.
package us.zoom.proguard

data class SubtitleConfig(val showSubtitle: Boolean, val showGlass: Boolean)
