// Stands in for a missing part of the meeting SDK: device checks for notifications.
package us.zoom.proguard

import android.os.Build

object DeviceUtils {
    // Android 5 and later draw small notification icons as a white mask, which the app's own icon is made for.
    @JvmStatic fun useZoomNotificationIcon(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    // Whether the media storage is being scanned; a fresh device's is not.
    @JvmStatic fun isMediaBusy(context: android.content.Context): Boolean = false
    // Span changes are logged in debuggable builds.
    @JvmStatic fun isLogEnabled(): Boolean = android.util.Log.isLoggable("MMChatInputFragment", android.util.Log.DEBUG)
    // True while TalkBack (touch exploration) is on.
    @JvmStatic fun isTalkbackOn(context: android.content.Context?): Boolean = AccessibilityUtils.isScreenReaderEnabled(context)
}
