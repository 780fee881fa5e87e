// Stands in for a missing part of the meeting SDK: helpers of its web views (their window, theme and content names).
package us.zoom.unify.webview

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import java.security.MessageDigest

object UnifyWebViewUtil {
    // The window of an activity, or of a fragment's activity.
    fun getWindow(owner: LifecycleOwner?): Window? = (owner as? Activity)?.window ?: (owner as? Fragment)?.activity?.window

    // 1: light, 2: dark, after the context's night mode.
    fun getThemeMode(context: Context): Int =
        if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) 2 else 1

    // A name for content: the hex SHA-256 of its text.
    fun getContentHash(content: String): String =
        MessageDigest.getInstance("SHA-256").digest(content.toByteArray()).joinToString("") { "%02x".format(it) }
}
