// Stands in for a missing part of the meeting SDK: view, size and screen helpers.
package us.zoom.proguard

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

object ViewUtils {
    @JvmStatic fun dpToPx(context: Context, dp: Float): Int = DensityUtils.dpToPx(context, dp)
    @JvmStatic fun dpToPx(dp: Float): Int = dpToPx(us.zoom.libtools.ZmBaseApplication.getAppContext()!!, dp)
    @JvmStatic fun dp2px(dp: Float): Int = DensityUtils.dp2px(dp)
    @JvmStatic fun dp2px(context: Context?, dp: Float): Int = if (context != null) dpToPx(context, dp) else dp2px(dp)
    @JvmStatic fun dip2px(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())
    @JvmStatic fun toPixels(dp: Float): Int = dp2px(dp)

    // Uses the system density, so it needs no context.
    @JvmStatic fun systemDpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic fun getDisplayMetrics(context: Context?): DisplayMetrics? = context?.resources?.displayMetrics
    @JvmStatic fun getDisplayWidth(context: Context?): Int = getDisplayMetrics(context)?.widthPixels ?: 0
    @JvmStatic fun getDisplayHeight(context: Context?): Int = getDisplayMetrics(context)?.heightPixels ?: 0
    @JvmStatic fun getScreenWidth(context: Context?): Int = getDisplayWidth(context)
    @JvmStatic fun getViewWidth(view: View?): Int = view?.width ?: 0

    @JvmStatic fun measureHeight(view: View): Int {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return view.measuredHeight
    }

    @JvmStatic fun isLandscape(context: Context?): Boolean =
        context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
    @JvmStatic fun isLandscapeMode(context: Context?): Boolean = isLandscape(context)
    @JvmStatic fun isLargeScreen(context: Context?): Boolean =
        (context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600

    @JvmStatic fun isDarkMode(): Boolean =
        Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic fun shouldSkipStatusBarColor(): Boolean = false

    @JvmStatic fun getFragmentActivity(view: View?): FragmentActivity? {
        var context = view?.context
        while (context is ContextWrapper) {
            if (context is FragmentActivity) return context
            context = context.baseContext
        }
        return null
    }

    @JvmStatic fun findFragmentActivity(view: View?): FragmentActivity? = getFragmentActivity(view)

    @JvmStatic fun getLifecycleOwner(view: View?): LifecycleOwner? =
        view?.findViewTreeLifecycleOwner() ?: getFragmentActivity(view)

    @JvmStatic fun applyEdgePadding(view: View, padding: Int) {
        view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
    }

    // Ignores a second click that comes within half a second of the first.
    @JvmStatic fun preventDoubleClick(view: View) {
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, 500)
    }

    @JvmStatic fun openUrl(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            ZmLog.e("ViewUtils", "openUrl failed", e)
        }
    }

    @JvmStatic fun showText(context: Context?, text: String?) {
        if (context != null && !text.isNullOrEmpty()) Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    // The fragment's view owner once its view exists, else the fragment itself.
    @JvmStatic fun getLifecycleOwner(fragment: androidx.fragment.app.Fragment): LifecycleOwner? =
        if (fragment.view != null) fragment.viewLifecycleOwner else fragment
}
