// Stands in for a missing part of the meeting SDK: a one-off action a chat view model asks its screen to do.
package us.zoom.proguard

import us.zoom.zmsg.dataflow.CommJumpAction

sealed class UiAction {
    class Toast(val message: String, val duration: Int = 0) : UiAction()

    class Jump(val action: CommJumpAction, val arg: Any? = null) : UiAction()
}
