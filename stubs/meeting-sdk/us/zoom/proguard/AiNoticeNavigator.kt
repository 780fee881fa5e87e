// Stands in for a missing part of the meeting SDK: opens an AI app's learn-more page in the browser.
package us.zoom.proguard

import androidx.fragment.app.Fragment

object AiNoticeNavigator {
    @JvmStatic fun openLearnMore(fragment: Fragment, url: String?, title: String?) = ViewUtils.openUrl(fragment.context, url)
}
