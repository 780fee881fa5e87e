package us.zoom.zmsg.fragment.composebox

/**
 * Define all views for compose box.
 */
enum class ViewPanel {
    /**
     * Declaration order fixes each constant's ordinal, so append new panels at the end.
     */
    TextInput,
    MoreOptions,
    Emoji,
    Voice,
    App,
    Mention
}
