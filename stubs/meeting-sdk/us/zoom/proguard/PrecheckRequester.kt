// Stands in for a missing part of the meeting SDK: the listeners of the notes engine's phone-number check (the engine that answers is absent).
package us.zoom.proguard

import java.util.concurrent.CopyOnWriteArrayList

object PrecheckRequester {
    private val listeners = CopyOnWriteArrayList<PrecheckResultCallback>()

    @JvmStatic fun addListener(listener: PrecheckResultCallback) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic fun removeListener(listener: PrecheckResultCallback) {
        listeners.remove(listener)
    }
}
