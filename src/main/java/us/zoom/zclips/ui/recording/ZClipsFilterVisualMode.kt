package us.zoom.zclips.ui.recording

/**
 * Lists three filter visual modes: brightness, saturation and contrast.
 */
enum class ZClipsFilterVisualMode {
    BRIGHTNESS,
    SATURATION,
    CONTRAST
}
