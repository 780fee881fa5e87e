// Stands in for a missing part of the meeting SDK: tracing and thread/version helpers.
package us.zoom.proguard

import android.os.Looper
import us.zoom.libtools.ZmBaseApplication

object TraceUtils {
    @JvmStatic fun trace(message: String?) = ZmLog.d("TraceUtils", message)

    // Tracing is off in this build.
    @JvmStatic fun isEnabled(): Boolean = false

    @JvmStatic fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    // The app's version name; empty when it can't be read.
    @JvmStatic fun getClientVersion(): String {
        val context = ZmBaseApplication.getAppContext() ?: return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    // The pid of the running process with this name (a package's main process); 0 when none runs.
    @JvmStatic fun getPidForPackage(context: android.content.Context?, processName: String?): Int {
        val am = context?.getSystemService(android.content.Context.ACTIVITY_SERVICE) as? android.app.ActivityManager ?: return 0
        return am.runningAppProcesses?.firstOrNull { it.processName == processName }?.pid ?: 0
    }
}
