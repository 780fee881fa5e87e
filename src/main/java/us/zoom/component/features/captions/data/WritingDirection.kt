package us.zoom.component.features.captions.data

/**
 * Writing direction for text
 */
enum class WritingDirection {
    /**
     * Only horizontal directions exist here, so text is either left to right or right to left.
     */
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT
}
