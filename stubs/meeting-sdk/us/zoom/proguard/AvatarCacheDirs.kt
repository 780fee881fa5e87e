// Stands in for a missing part of the meeting SDK: where avatar images are cached.
package us.zoom.proguard

import java.io.File
import us.zoom.libtools.ZmBaseApplication

object AvatarCacheDirs {
    // Ends with a separator, so a relative avatar path can be appended directly.
    @JvmStatic
    fun getRootPath(): String? =
        ZmBaseApplication.getAppContext()?.let { File(it.filesDir, "avatars").path + File.separator }

    // The cache is there once the app has its context.
    @JvmStatic
    fun isAvailable(): Boolean = getRootPath() != null
}
