// Stands in for a missing part of the meeting SDK: the renderer engine's badges of a unit's overlay.
package us.zoom.proguard

data class OverlayBadgeOptions(val showHandRaised: Boolean, val showRecording: Boolean, val showMuted: Boolean)
