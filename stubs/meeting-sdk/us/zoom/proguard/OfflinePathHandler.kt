// Stands in for a missing part of the meeting SDK: serves an offline web app's files from its folder; without soft routing, a path with no file gets the index file.
package us.zoom.proguard

import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import java.io.File
import java.net.URLConnection

class OfflinePathHandler(
    private val rootDir: File,
    private val indexFile: String,
    private val disableSoftRoute: Boolean,
) : WebViewAssetLoader.PathHandler {
    override fun handle(path: String): WebResourceResponse? {
        val root = rootDir.canonicalFile
        var file = File(root, path).canonicalFile
        // Nothing outside the app's folder is served.
        if (!file.path.startsWith(root.path)) return null
        if (!file.isFile) {
            if (disableSoftRoute || indexFile.isEmpty()) return null
            file = File(root, indexFile)
            if (!file.isFile) return null
        }
        val mime = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        return WebResourceResponse(mime, null, file.inputStream())
    }
}
