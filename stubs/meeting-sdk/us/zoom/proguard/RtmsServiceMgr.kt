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
}
