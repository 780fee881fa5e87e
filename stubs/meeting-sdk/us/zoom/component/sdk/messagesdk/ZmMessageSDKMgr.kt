// Stands in for a missing part of the meeting SDK: the in-meeting chat's message engine as the toolbar follows it
// (its status and unread count); without the engine nothing is posted.
package us.zoom.component.sdk.messagesdk

import us.zoom.proguard.EventChannel

object ZmMessageSDKMgr {
    class Events {
        private val status = EventChannel<Int>()
        private val unread = EventChannel<Int>()

        fun status() = status
        fun unread() = unread
    }

    private val events = Events()

    fun events(): Events = events
}
