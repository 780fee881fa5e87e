// Stands in for a missing part of the meeting SDK: its app file helpers (temporary share files in the app's cache).
package com.belrozo.cmmlib

import us.zoom.proguard.AppContextProvider
import java.io.File

object AppUtil {
    // The folder for temporary copies of shared files, made when missing.
    @JvmStatic
    fun getShareTmpPath(): String {
        val dir = File(AppContextProvider.getAppContext()!!.cacheDir, "share_tmp")
        dir.mkdirs()
        return dir.path
    }

    // A new empty file in dir whose name starts with prefix and ends with suffix; its path.
    @JvmStatic
    fun createTempFile(prefix: String, dir: String, suffix: String?): String =
        File.createTempFile(prefix, suffix, File(dir)).path

    // Deletes a temporary copy of a shared file; only files inside the share folder are deleted.
    @JvmStatic
    fun delShareTmp(path: String?) {
        val file = File(path ?: return)
        if (file.parentFile?.path == File(getShareTmpPath()).path) file.delete()
    }
}
