// Stands in for a missing part of the meeting SDK: the engine's share session manager: the native share port, the
// sending channel, the shared content and the shared audio of each share kind. It keeps which of them run, in memory.
package us.zoom.proguard

object ShareSessionMgr {
    private val runningPorts = mutableSetOf<Int>()
    private val audioShares = mutableSetOf<Int>()
    var preparedPort = false
        private set

    @JvmStatic fun isAudioShareEnabled(type: ShareType): Boolean = type.value in audioShares
    @JvmStatic fun closeAudioShare(type: ShareType) { audioShares.remove(type.value) }
    @JvmStatic fun prepareNativeSharePort() { preparedPort = true }
    @JvmStatic fun startNativeSharePort(type: ShareType): Boolean = preparedPort && runningPorts.add(type.value)
    @JvmStatic fun stopShareContent(type: ShareType) { runningPorts.remove(type.value) }
    @JvmStatic fun stopSendingShareChannel(type: ShareType) { runningPorts.remove(type.value) }
}
