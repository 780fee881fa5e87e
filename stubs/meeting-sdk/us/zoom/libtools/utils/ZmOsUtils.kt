// Stands in for a missing part of the meeting SDK: Android version checks.
package us.zoom.libtools.utils

import android.os.Build

object ZmOsUtils {
    @JvmStatic fun isAtLeastM(): Boolean = Build.VERSION.SDK_INT >= 23
    @JvmStatic fun isAtLeastN(): Boolean = Build.VERSION.SDK_INT >= 24
    @JvmStatic fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= 26
    @JvmStatic fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= 29
    @JvmStatic fun isAtLeastR(): Boolean = Build.VERSION.SDK_INT >= 30
    @JvmStatic fun isAtLeastS(): Boolean = Build.VERSION.SDK_INT >= 31
    @JvmStatic fun isAtLeast15(): Boolean = Build.VERSION.SDK_INT >= 35
    @JvmStatic fun isAtLeast16(): Boolean = Build.VERSION.SDK_INT >= 36
}
