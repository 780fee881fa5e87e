package app.update

import android.app.Activity
import android.view.WindowManager

object ScreenSecurity {
    /** Blocks screenshots and Recents thumbnails. */
    fun blockScreenshots(activity: Activity) {
        // Passing FLAG_SECURE as both value and mask sets only that flag and leaves the others
        // untouched.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    fun allowScreenshots(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
