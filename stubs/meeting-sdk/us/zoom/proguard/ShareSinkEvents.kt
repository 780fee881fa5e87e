// Stands in for a missing part of the meeting SDK: the engine's share sink, the share events it reports to the meeting's UI.
package us.zoom.proguard

interface ShareSinkEvents {
    fun startViewPureComputerAudio(confInstType: Int, shareSourceId: Long)
    fun stopViewPureComputerAudio(confInstType: Int, shareSourceId: Long)
    fun onSendStatusChanged(confInstType: Int, shareSourceId: Long, paused: Boolean)
    fun onStartSendShare(confInstType: Int, sharePortId: String, shareSourceId: Long)
    fun onShareSessionCompleted(confInstType: Int)
    fun onStopSendShare(confInstType: Int, sharePortId: String)
    fun onRequestStartDesktopShare()
    fun onNewShareSourceViewable(confInstType: Int, shareSourceId: Long)
    fun onShareContentFlashDetected(confInstType: Int, shareSourceId: Long)
    fun onAnnotationSupportChanged(confInstType: Int, shareSourceId: Long, supportAnnotation: Boolean)
    fun onShareSettingTypeChanged(confInstType: Int, type: Int)
    fun onStartReceivingShareContent(confInstType: Int, shareSourceId: Long)
    fun onFirstFrameReceived(confInstType: Int, shareSourceId: Long)
    fun handleBarrierChanged(confInstType: Int, ret: Long)
    fun onShareContentSizeChanged(confInstType: Int, shareSourceId: Long)
    fun onShareSourceClosed(confInstType: Int, shareSourceId: Long)
    fun onShareSpotlightChanged(confInstType: Int, shareSourceId: Long)
    fun onSharerScreensParamUpdated(confInstType: Int, shareSourceId: Long)
}
