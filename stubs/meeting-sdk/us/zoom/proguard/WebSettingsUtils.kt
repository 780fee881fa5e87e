// Stands in for a missing part of the meeting SDK: the settings every plain web page of its screens starts from.
package us.zoom.proguard

import android.webkit.WebSettings

object WebSettingsUtils {
    // Pages of the web domain need no access to the device's files.
    @JvmStatic fun configure(settings: WebSettings): WebSettings {
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        return settings
    }
}
