// Stands in for a missing part of the meeting SDK: hears the share-out screen's content, settings and toolbar changes.
package us.zoom.proguard

interface ShareOutUiListener {
    fun onContentHeightChanged(height: Int)
    fun onShareOutViewChanged(info: ShareCommands, baseShareOutView: BaseShareOutView)
    fun onSettingsChanged(info: MeetingSettingsUiState)
    fun onFlashLightButtonNeedRefresh()
    fun onToolbarVisibilityChanged(visible: Boolean)
}
