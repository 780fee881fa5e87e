package us.zoom.feature.videoeffects.api.data

/**
 * Typed action discriminator for grid cells in the avatar grid.
 */
enum class ZmAvatarGridEntryKind {
    REGULAR_ITEM,

    /**
     * Cells other than REGULAR_ITEM stand for actions rather than items.
     */
    NONE_ACTION,

    ADD_ACTION,
}
