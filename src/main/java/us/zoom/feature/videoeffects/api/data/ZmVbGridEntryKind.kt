package us.zoom.feature.videoeffects.api.data

/**
 * Typed action discriminator for grid cells in the virtual background grid.
 */
enum class ZmVbGridEntryKind {
    REGULAR_ITEM,
    NONE_ACTION,
    /**
     * Cells other than REGULAR_ITEM stand for actions rather than items.
     */
    BLUR_ACTION,
    ADD_ACTION,
    CREATE_ACTION,
}
