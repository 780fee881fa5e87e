// Stands in for a missing part of the meeting SDK: the renderer engine's speaker marks that a unit's overlay may show.
package us.zoom.proguard

data class SpeakerMarkConfig(val showPlaceholder: Boolean, val showFullSpeakerMark: Boolean, val showFullDarkMode: Boolean, val showCenterSpeakerMark: Boolean, val showMinimalSpeakerMark: Boolean, val isUsedInGallery: Boolean)
