/*
 * Lists the actions the compose box recognizes as a closed set of named constants, with no data or
 * behavior attached.
 */
package us.zoom.zmsg.fragment.composebox

/**
 * Define all actions supported.
 */
enum class Action {
    OpenMentionPopWindow,
    ShowGiphy,
    OpenKeyboard,
    KeyboardStatus,
    EmojiPanelUpdate,
    DefaultInputPanel,
    ResetInputPanel,
    UpdateInputPanel,
    ShowFormatTextMenu,
    EditMessage,
    ScheduleMessage,
    UpdateSession,
    TurnAppSelected,
    ShowEmojiDialog,
}
