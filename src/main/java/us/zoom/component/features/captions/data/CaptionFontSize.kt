package us.zoom.component.features.captions.data

/**
 * Font size levels for captions
 */
enum class CaptionFontSize(val value: Int) {
    /**
     * value is the numeric level and rises with size, from 0 for SMALL to 2 for LARGE.
     */
    SMALL(0),
    MEDIUM(1),
    LARGE(2)
}
