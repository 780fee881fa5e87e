// Stands in for a missing part of the meeting SDK: what the share source manager tells the share viewer about the engine's share events.
package us.zoom.component.businessline.meeting.feature.share.source.base

interface IShareSourceMgrApi {
    fun onStartViewPureComputerAudio(shareSourceId: Long)
    fun onStopViewPureComputerAudio(shareSourceId: Long)
    fun onStartSendShare()
    fun onStopSendShare()
    fun onRequestStartDesktopShare()
    fun onNewShareSourceViewable(confInstType: Int, shareSourceId: Long)
    fun onShareContentFlashDetected(confInstType: Int, shareSourceId: Long)
    fun onAnnotationSupportChanged(supportAnnotation: Boolean)
    fun onShareSettingTypeChanged(confInstType: Int)
    fun onStartReceivingShareContent(confInstType: Int, shareSourceId: Long, isDisplayShareSource: Boolean)
    fun onShareSourceClosed(confInstType: Int, shareSourceId: Long, isDisplayShareSource: Boolean)
    fun onSharerScreensParamUpdated(confInstType: Int, shareSourceId: Long)
}
