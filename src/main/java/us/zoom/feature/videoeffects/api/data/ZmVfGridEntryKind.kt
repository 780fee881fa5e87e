package us.zoom.feature.videoeffects.api.data

/**
 * Typed action discriminator for grid cells in the Video Filter grid.
 */
enum class ZmVfGridEntryKind {
    REGULAR_ITEM,

    /**
     * Cells other than REGULAR_ITEM stand for actions rather than items.
     */
    NONE_ACTION,
}
