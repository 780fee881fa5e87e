// Stands in for a missing part of the meeting SDK: the audio router of a business, over Android's AudioManager; output types: 0 speaker, 1 earpiece, 2 wired headset, 3 bluetooth.
package us.zoom.proguard

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.belrozo.videobox.confapp.meeting.audio.ZmAudioMultiInstHelper
import java.util.concurrent.CopyOnWriteArrayList
import us.zoom.libtools.ZmBaseApplication

class AudioRouter {
    private val listeners = CopyOnWriteArrayList<AudioRouteListener>()

    private fun audioManager(): AudioManager? =
        ZmBaseApplication.getAppContext()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    fun addListener(listener: AudioRouteListener) { listeners.addIfAbsent(listener) }

    fun removeListener(listener: AudioRouteListener) { listeners.remove(listener) }

    fun hasOutput(vararg types: Int): Boolean =
        audioManager()?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.any { it.type in types } == true

    fun isWiredHeadsetConnected(): Boolean =
        hasOutput(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET)

    fun isBluetoothConnected(): Boolean = hasOutput(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)

    @Suppress("DEPRECATION")
    fun getCurrentAudioType(): Int {
        val manager = audioManager() ?: return 0
        return when {
            manager.isBluetoothScoOn -> 3
            manager.isSpeakerphoneOn -> 0
            isWiredHeadsetConnected() -> 2
            else -> 1
        }
    }

    // Routes the output to the type asked for, then tells the listeners that the route was switched.
    @Suppress("DEPRECATION")
    fun switchAudioOutput(context: Context, audioInstType: Int, type: Int) {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        if (type == 3) {
            manager.isSpeakerphoneOn = false
            manager.startBluetoothSco()
            manager.isBluetoothScoOn = true
        } else {
            if (manager.isBluetoothScoOn) {
                manager.isBluetoothScoOn = false
                manager.stopBluetoothSco()
            }
            manager.isSpeakerphoneOn = type == 0
        }
        ZmLog.i("AudioRouter", "switchAudioOutput inst=$audioInstType type=$type")
        listeners.forEach { it.onAudioRouteSwitched(null) }
    }

    // The meeting's audio is connected while the meeting has an audio object.
    fun isAudioConnected(): Boolean = ZmAudioMultiInstHelper.getInstance().getCurrentAudioObj() != null
}
