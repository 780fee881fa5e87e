// Stands in for a missing part of the meeting SDK: the meeting audio's status and the listeners of its events (no meeting audio engine: nothing is connecting).
package us.zoom.proguard

import java.util.concurrent.CopyOnWriteArrayList

class AudioStatusEvents {
    interface Listener {
        fun onAudioRouteSwitched()
        fun onAudioSourceRestarted()
        fun onAudioSourceReleased()
        fun onAudioDeviceStateChanged(state: Int)
        fun onAudioRouteChanged(state: Int, force: Boolean, bluetoothName: String?)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) { listeners.addIfAbsent(listener) }
    fun removeListener(listener: Listener) { listeners.remove(listener) }

    fun isBluetoothConnecting(): Boolean = false
    fun isAudioConnecting(): Boolean = false
}
