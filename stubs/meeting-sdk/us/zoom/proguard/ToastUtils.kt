// Stands in for a missing part of the meeting SDK: toasts on the application context.
package us.zoom.proguard

import android.widget.Toast

object ToastUtils {
    @JvmStatic fun show(resId: Int) = showWithDuration(resId, Toast.LENGTH_SHORT)

    @JvmStatic fun show(text: CharSequence?, duration: Int) = showToast(text, duration)

    @JvmStatic fun show(resId: Int, duration: Int) = showWithDuration(resId, duration)
    @JvmStatic fun showToastRes(resId: Int, duration: Int) = showWithDuration(resId, duration)

    @JvmStatic fun showWithDuration(resId: Int, duration: Int) = showToast(AppContextProvider.getString(resId), duration)

    @JvmStatic fun showToast(resId: Int) = show(resId)

    @JvmStatic fun showToast(text: CharSequence?, duration: Int) {
        val context = AppContextProvider.getAppContext() ?: return
        if (!text.isNullOrEmpty()) Toast.makeText(context, text, duration).show()
    }

    @JvmStatic fun show(text: CharSequence?) = showToast(text, Toast.LENGTH_SHORT)

    @JvmStatic fun showToast(text: CharSequence?) = showToast(text, Toast.LENGTH_SHORT)
}
