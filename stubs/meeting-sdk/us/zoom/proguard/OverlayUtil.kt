// Stands in for a missing part of the meeting SDK: whether the app may draw over other apps.
package us.zoom.proguard

import android.content.Context
import android.provider.Settings

object OverlayUtil {
    @JvmStatic fun canDrawOverlays(context: Context, needDrawOverlaysPermission: Boolean): Boolean =
        !needDrawOverlaysPermission || Settings.canDrawOverlays(context)
}
