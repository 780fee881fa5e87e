// Stands in for a missing part of the meeting SDK: opens a web page from a screen, in the app that views it.
package us.zoom.proguard

import androidx.fragment.app.Fragment

object WebViewUtils {
    @JvmStatic fun openUrl(fragment: Fragment, url: String?, title: String?) {
        IntentResolver.openUrl(fragment.context, url)
    }
}
