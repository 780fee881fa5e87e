// Stands in for a missing part of the meeting SDK: device kind and display checks.
package us.zoom.libtools.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.WindowManager
import us.zoom.libtools.ZmBaseApplication

object ZmDeviceUtils {
    // A tablet is a device whose smallest screen width is at least 600dp.
    @JvmStatic fun isTabletNew(): Boolean = isTablet(ZmBaseApplication.getAppContext())
    @JvmStatic fun isTabletNew(context: Context?): Boolean = isTablet(context)
    @JvmStatic fun inTabletMode(context: Context?): Boolean = isTablet(context)
    @JvmStatic fun isPhone(context: Context?): Boolean = !isTablet(context)

    private fun isTablet(context: Context?): Boolean =
        (context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600

    @Suppress("DEPRECATION")
    @JvmStatic fun getDisplayRotation(context: Context?): Int =
        (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.rotation ?: 0

    @JvmStatic fun isTouchScreenSupported(context: Context?): Boolean =
        context?.resources?.configuration?.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH

    @JvmStatic fun isFeatureTelephonySupported(context: Context?): Boolean =
        context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true

    @JvmStatic fun isTopInsetSupported(): Boolean = ZmOsUtils.isAtLeastR()

    data class FoldingInfo(val isFoldable: Boolean)

    // A device that reports a hinge angle sensor folds.
    @JvmStatic fun readFoldingFeature(context: Context?): FoldingInfo =
        FoldingInfo(context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE) == true)
    @JvmStatic fun inTabletMode(fragment: androidx.fragment.app.Fragment): Boolean = inTabletMode(fragment.context)
}
