// Stands in for a missing part of the meeting SDK: tracing and thread/version helpers.
package us.zoom.proguard

import android.os.Looper
import us.zoom.libtools.ZmBaseApplication

object TraceUtils {
    @JvmStatic fun trace(message: String?) = ZmLog.d("TraceUtils", message)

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
}
