// Stands in for a missing part of the meeting SDK: the helper that turns a local file path into a URL image loaders accept.
package us.zoom.proguard

import android.net.Uri
import java.io.File

object LocalPathUrlUtil {
    @JvmStatic fun toUrl(path: String?): String? =
        if (path.isNullOrEmpty()) null else if (path.contains("://")) path else Uri.fromFile(File(path)).toString()
}
