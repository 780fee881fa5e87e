// Stands in for a missing part of the meeting SDK: the renderer engine's overlay items that a unit shows.
package us.zoom.proguard

data class OverlayOptions(val showNameTag: Boolean, val showAudioStatus: Boolean, val showNetworkStatus: Boolean, val showSpeakerBorder: Boolean, val showAvatar: Boolean, val showPin: Boolean)
