// Stands in for a missing part of the meeting SDK: the meeting screen's share UI as the share controller asks it.
package us.zoom.proguard

interface ShareUIRequestHost {
    fun onCreate()
    fun setActive(active: Boolean)
    fun setUiFlag(show: Boolean)
    fun showDirectShare()
    fun onShareInfo(info: ShareInfo)
    fun onShareCommand(command: ShareCommands)
    fun onEvent(event: AlertContracts)
    fun onConfStopped()
    fun start()
    fun stop()
    fun pause()
    fun resume()
    fun hideOverlay()
    fun showOverlay(show: Boolean)
    fun release()
    fun select()
    fun clear()
    fun mute()
    fun unmute()
    fun refresh(force: Boolean)
    fun setLayout()
}
