// Stands in for a missing part of the meeting SDK: the engine's apps service; without the engine it has no apps and opens none.
package us.zoom.proguard

import android.view.ViewGroup

class LabAppRegistry private constructor() {
    class AppInfo(val appId: String, val homeUrl: String)

    class LabService {
        fun getAppInLabByIndex(index: Int): AppInfo = AppInfo("", "")

        fun openApp(params: LabAppOpenParams, container: ViewGroup) {
            ZmLog.i("LabAppRegistry", "openApp %s: no apps engine", params.appId)
        }
    }

    private val service = LabService()

    fun getLabService(appType: Int): LabService = service

    companion object {
        private val instance = LabAppRegistry()

        @JvmStatic fun getInstance(): LabAppRegistry = instance
    }
}

class LabAppOpenParams(
    val appId: String,
    val oauthType: Int = 0,
    val cacheMode: Int = 0,
    val entranceId: String = "",
    val url: String = "",
)
