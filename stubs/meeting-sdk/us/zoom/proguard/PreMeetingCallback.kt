// Stands in for a missing part of the meeting SDK: the engine's pre-meeting callback interface.
package us.zoom.proguard

interface PreMeetingCallback {
    fun onCallStateChanged3(result: Long)
    fun onConfProcessStoped2()
    fun onCalendarBiSyncOptionChanged2(isShowCalendarBiSyncFeatureTips: Boolean, workspaceDomain: String)
    fun onCalendarEventResult2(show: Boolean, resId: Int)
    fun refreshMeetingListBillingBannerState2(show: Boolean)
    fun onTransferMeetingRefreshed2(transferMeetingItems: List<CrossBannerItem>)
    fun onLogin()
    fun refreshMeetingListStatus2()
    fun onMyNotesUpdate2()
    fun onRefreshOnZoomView2()
    fun onConfProcessStarted()
    fun onLogout()
}
