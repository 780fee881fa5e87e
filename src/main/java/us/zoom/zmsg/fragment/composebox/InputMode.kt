/*
 * Enumerates five input modes; the constants carry no data or behavior.
 */
package us.zoom.zmsg.fragment.composebox

enum class InputMode {
    ChatDisable,
    Common,
    Default,
    Robot,
    ZoomRoom,
}
