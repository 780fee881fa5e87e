// Stands in for a missing part of the meeting SDK: the RTMS service's events for the app-access UI.
package us.zoom.proguard

sealed class RtmsUiEvent {
    class AppNoticeRequested(val noticeType: NoticeUiType) : RtmsUiEvent()
    // A toast: a string resource and the argument it formats.
    class ToastRequested(val text: Int, val arg: Any?) : RtmsUiEvent()
    class AppEnabled(val appId: String, val ownerIndex: Long) : RtmsUiEvent()
    class AppStatusChanged(val ownerIndex: Long, val appId: String, val statusType: Int) : RtmsUiEvent()
    class AppStatusUpdated(val ownerIndex: Long, val appId: String, val statusType: Int) : RtmsUiEvent()
    class NoticeRequested(val noticeType: NoticeUiType) : RtmsUiEvent()
    class AanStatusChanged(val appId: String, val ownerIndex: Long, val statusType: Int) : RtmsUiEvent()
    object AanListUpdated : RtmsUiEvent()
    object AanListClosed : RtmsUiEvent()
    object AanStopped : RtmsUiEvent()
    object RtmsStopped : RtmsUiEvent()
    object RtmsPaused : RtmsUiEvent()
    class DisclaimerRequested(val noticeType: DisclaimerUiCell) : RtmsUiEvent()
}
