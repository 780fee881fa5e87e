// Stands in for a missing part of the meeting SDK: network checks.
package us.zoom.proguard

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    @JvmStatic fun isNetworkAvailable(context: Context?): Boolean =
        (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetwork != null
    @JvmStatic fun isShareOutAvailable(context: Context?): Boolean = isNetworkAvailable(context)
    @JvmStatic fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)
}
