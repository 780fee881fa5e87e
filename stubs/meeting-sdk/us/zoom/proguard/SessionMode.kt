// Stands in for a missing part of the meeting SDK: the compose box's mode for the session (robot, Zoom Room, chat disabled, common, default).
package us.zoom.proguard

import us.zoom.zmsg.fragment.composebox.InputMode

abstract class SessionMode(val mode: InputMode, private val views: InputViews) {
    // The send button is shown only in modes that can send.
    open fun apply(canSend: Boolean) {
        views.sendButton?.isEnabled = canSend
    }
}
