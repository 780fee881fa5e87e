// Stands in for a missing part of the meeting SDK: reads the web whiteboard's error page URLs.
package us.zoom.proguard

import android.net.Uri

object WbUrlUtils {
    fun parseErrorCode(url: String): String = Uri.parse(url).getQueryParameter("errorCode") ?: ""
}
