// Stands in for a missing part of the meeting SDK: the engine's real-time media streaming (RTMS) service; without the engine no app streams.
package us.zoom.proguard

object RtmsServiceMgr {
    private var hostToolRtmsSettingType = 0

    fun hostToolRtmsSettingType(): Int = hostToolRtmsSettingType

    fun setHostToolRtmsSettingType(settingType: Int) {
        hostToolRtmsSettingType = settingType
    }

    fun showAppDetailPage(appId: String) {}

    fun getAanAppFirstPageUrl(appId: String): String? = null

    // Without the engine no app streams, asks for access or shows in the host tools, and the meeting is the main session.
    val isRTMSServiceEnabled: Boolean = false
    val isMainSession: Boolean = true

    fun hasAanActiveApps(): Boolean = false
    fun hasAanAppsForShowRtmsAanButton(): Boolean = false
    fun rtmsAppsReqCount(): Int = 0
    fun isHostToolVisible(): Boolean = false
    fun initMeetingAppList() {}
    fun aanApps(): List<AppItem> = emptyList()
    fun aanRequests(): List<RequestItem> = emptyList()
    fun respondAccessRequests(appIds: List<String>, approved: Boolean) = ZmLog.i("RtmsServiceMgr", "no RTMS engine to answer ${appIds.size} requests")

    // The listeners the engine would call: the app services' adapter and the UI sink, kept while registered.
    private val appServicesEvents = mutableListOf<Any>()
    var uiSink: com.belrozo.videobox.confapp.landavio.callback.OldRTMSUiSink? = null
        private set

    fun addAppServicesEvent(listener: Any) {
        if (listener !in appServicesEvents) appServicesEvents.add(listener)
    }

    fun setRTMSUISink(sink: com.belrozo.videobox.confapp.landavio.callback.OldRTMSUiSink) {
        uiSink = sink
    }

    fun removeRTMSUISink(sink: com.belrozo.videobox.confapp.landavio.callback.OldRTMSUiSink) {
        if (uiSink === sink) uiSink = null
    }
}
