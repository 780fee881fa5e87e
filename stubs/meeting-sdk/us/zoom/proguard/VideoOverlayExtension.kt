// Stands in for a missing part of the meeting SDK: the renderer engine's extension that draws a unit's overlay.
package us.zoom.proguard

data class VideoOverlayExtension(val speakerMark: SpeakerMarkConfig, val style: OverlayStyleConfig, val subtitle: SubtitleConfig, val mask: MaskConfig)
