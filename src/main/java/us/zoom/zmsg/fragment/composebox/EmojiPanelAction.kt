package us.zoom.zmsg.fragment.composebox

/**
 * Define all emoji panel actions supported.
 */
enum class EmojiPanelAction {
    /**
     * Declaration order fixes each constant's ordinal, so append new ones at the end.
     */
    AddSticker,
    EditStickers,
    AddCommonEmoji,
    AddEmoji,
    DeleteEmoji,
    AddGiphy
}
