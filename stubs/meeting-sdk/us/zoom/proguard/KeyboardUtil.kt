// Stands in for a missing part of the meeting SDK: its soft-keyboard helper, on InputMethodManager.
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {
    @JvmStatic fun hideSoftKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
    @JvmStatic fun hideSoftKeyboard(context: Context?, view: View?) {
        if (view != null) hideSoftKeyboard(view)
    }
    @JvmStatic fun showSoftKeyboard(context: Context?, view: View?) {
        if (view != null) ViewVisibilityUtils.onVisible(view)
    }
}
