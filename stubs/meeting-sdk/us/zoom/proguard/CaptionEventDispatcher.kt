// Stands in for a missing part of the meeting SDK: hands caption state changes to the registered caption pages.
package us.zoom.proguard

import java.util.concurrent.CopyOnWriteArrayList

class CaptionEventDispatcher {
    private val listeners = CopyOnWriteArrayList<CaptionUiListener>()

    fun register(listener: CaptionUiListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: CaptionUiListener) {
        listeners.remove(listener)
    }

    fun dispatchCaptionUIStateChanged() = listeners.forEach { it.onCaptionUIStateChanged() }
}
