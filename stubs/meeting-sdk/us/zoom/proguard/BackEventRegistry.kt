// Stands in for a missing part of the meeting SDK: where back-event listeners are added and removed.
package us.zoom.proguard

interface BackEventRegistry<Listener : BackEventListener> {
    fun addBackEventListener(listener: Listener)

    fun removeBackEventListener(listener: Listener)
}
