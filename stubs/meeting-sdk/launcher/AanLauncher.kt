// Stands in for a missing part of the meeting SDK: launches meeting apps (the engine's app runtime, absent here) and opens
// the app-access panel through the registered API.
package launcher

import android.app.Activity
import android.content.Context
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.proguard.AppLaunchParam
import us.zoom.proguard.ZmLog

class AanLauncher {
    fun launchApps(context: Context, params: List<AppLaunchParam>) {
        ZmLog.i("AanLauncher", "no app runtime to launch ${params.map { it.appId }}")
    }

    fun openAanPanel(activity: Activity) {
        ZmAanUiMgr.api?.showAanViewApps(activity)
    }

    companion object {
        val launcher = AanLauncher()
    }
}
