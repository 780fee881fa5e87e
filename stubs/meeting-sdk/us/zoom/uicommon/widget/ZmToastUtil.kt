// Stands in for a missing part of the meeting SDK: its toast helper, under the name the app-access UI calls.
package us.zoom.uicommon.widget

import us.zoom.proguard.ToastUtils

object ZmToastUtil {
    fun showToast(text: CharSequence?, duration: Int) = ToastUtils.showToast(text, duration)
}
