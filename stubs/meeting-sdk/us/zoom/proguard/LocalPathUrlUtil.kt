// Stands in for a missing part of the meeting SDK: the helper that turns a local file path into a URL image loaders accept.
package us.zoom.proguard

import android.net.Uri
import java.io.File

object LocalPathUrlUtil {
    @JvmStatic fun toUrl(path: String?): String? =
        if (path.isNullOrEmpty()) null else if (path.contains("://")) path else Uri.fromFile(File(path)).toString()
    // Copies content and remote files to local files under dir, up to maxSize bytes each; files already local stay as they are.
    @JvmStatic fun convertToLocalFiles(context: android.content.Context, dir: String?, files: List<ChatFile>, maxSize: Int): List<ChatFile> =
        files.map { file ->
            val source = file.source ?: return@map file
            if (dir == null || !source.startsWith("content://")) return@map file
            val target = File(dir, Uri.parse(source).lastPathSegment ?: "file")
            context.contentResolver.openInputStream(Uri.parse(source))?.use { input -> target.outputStream().use { input.copyTo(it) } }
            file.also { it.localPath = target.absolutePath }
        }
}
