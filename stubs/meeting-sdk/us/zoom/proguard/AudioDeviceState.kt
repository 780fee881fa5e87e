// Stands in for a missing part of the meeting SDK: the state of the audio outputs, read from the meeting's audio router.
package us.zoom.proguard

class AudioDeviceState private constructor() {
    private fun router(): AudioRouter = AudioRouteProvider.getInstance().getAudioRouter()

    fun isAudioSwitchEnabled(): Boolean = true
    fun isBluetoothSupported(): Boolean = router().isBluetoothConnected()
    fun isWiredHeadsetConnected(): Boolean = router().isWiredHeadsetConnected()
    fun getAudioDeviceType(): Int = router().getCurrentAudioType()

    companion object {
        private val instance = AudioDeviceState()

        @JvmStatic fun getInstance(): AudioDeviceState = instance
    }
}
