// Stands in for a missing part of the meeting SDK: the engine's messenger callback hub; it keeps the listeners it is given.
package us.zoom.zmsg.ptapp.callback

import us.zoom.proguard.SinkChatProtListener

class ZoomMessengerUI {
    private val sinkChatProtListeners = mutableListOf<SinkChatProtListener>()
    fun addSinkChatProtListener(l: SinkChatProtListener?) { if (l != null && l !in sinkChatProtListeners) sinkChatProtListeners.add(l) }
    fun removeSinkChatProtListener(l: SinkChatProtListener?) { sinkChatProtListeners.remove(l) }
}
