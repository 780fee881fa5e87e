// Stands in for a missing part of the meeting SDK: its file helpers.
package us.zoom.proguard

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.util.zip.ZipInputStream

object FileCopier {
    // The authority of the app's file provider.
    @JvmStatic fun getFileProviderAuthority(context: Context): String = context.packageName + ".fileprovider"

    @JvmStatic fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic fun getFileSize(path: String?): Long = if (exists(path)) File(path!!).length() else 0L

    @JvmStatic fun getFileName(path: String?): String? = path?.substringAfterLast('/')

    // The text after the last dot, without the dot; null when the name has none.
    @JvmStatic fun getFileExtension(name: String?): String? =
        name?.substringAfterLast('/')?.takeIf { it.contains('.') }?.substringAfterLast('.')

    @JvmStatic fun isValidFileName(name: String?): Boolean =
        !name.isNullOrBlank() && name != "." && name != ".." && name.none { it in "/\\:*?\"<>|\u0000" }

    @JvmStatic fun getMimeType(context: Context, uri: Uri): String? =
        context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(uri.path)?.lowercase())

    // Makes the file (or directory) with its missing parents; true when it exists afterwards.
    @JvmStatic fun createFile(path: String, isDirectory: Boolean): Boolean = try {
        val file = File(path)
        file.parentFile?.mkdirs()
        if (isDirectory) file.mkdirs() else file.createNewFile()
        file.exists()
    } catch (e: Exception) {
        ZmLog.e("FileCopier", "createFile failed", e)
        false
    }

    // The app's own files directory (the external one when asked), made when missing and asked to.
    @JvmStatic fun getStorageDir(context: Context, external: Boolean, create: Boolean): String? {
        val dir = (if (external) context.getExternalFilesDir(null) else null) ?: context.filesDir ?: return null
        if (create) dir.mkdirs()
        return dir.path
    }

    // The app's cache directory (the external one when asked), made when missing and asked to.
    @JvmStatic fun getCacheFolderPath(context: Context, create: Boolean, external: Boolean): String? {
        val dir = (if (external) context.externalCacheDir else null) ?: context.cacheDir ?: return null
        if (create) dir.mkdirs()
        return dir.path
    }

    @JvmStatic fun deleteFile(path: String?): Boolean = exists(path) && File(path!!).delete()

    @JvmStatic fun deleteDirectory(path: String?): Boolean = exists(path) && File(path!!).deleteRecursively()

    @JvmStatic fun copy(source: String, destination: String): Boolean = try {
        File(source).copyTo(File(destination), overwrite = true)
        true
    } catch (e: Exception) {
        ZmLog.e("FileCopier", "copy failed", e)
        false
    }

    @JvmStatic fun copyToFile(context: Context, uri: Uri, path: String): Boolean = try {
        File(path).parentFile?.mkdirs()
        context.contentResolver.openInputStream(uri)!!.use { input -> File(path).outputStream().use { input.copyTo(it) } }
        true
    } catch (e: Exception) {
        ZmLog.e("FileCopier", "copyToFile failed", e)
        false
    }

    // Entries that would land outside directory are skipped.
    @JvmStatic fun unzip(zipPath: String, directory: String): Boolean = try {
        val root = File(directory).canonicalFile
        ZipInputStream(File(zipPath).inputStream()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(root, entry.name).canonicalFile
                if (out.path.startsWith(root.path + File.separator)) {
                    if (entry.isDirectory) out.mkdirs() else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zip.copyTo(it) }
                    }
                }
                entry = zip.nextEntry
            }
        }
        true
    } catch (e: Exception) {
        ZmLog.e("FileCopier", "unzip failed", e)
        false
    }

    // The name's extension with its dot (".mp3"); empty when the name has none.
    @JvmStatic fun getFileSuffix(name: String?): String = getFileExtension(name)?.let { ".$it" } ?: ""
    // A path made safe for a URI, and the file URI of such a path (the chat photo picker's covers).
    @JvmStatic fun encodePath(path: String?): String = Uri.encode(path ?: "", "/")
    @JvmStatic fun toUriString(encodedPath: String?): String = "file://" + (encodedPath ?: "")

    // Copies the content behind uri into a new file in dir, under its display name; the new file's path, null on failure.
    @JvmStatic fun copyFile(context: Context, uri: Uri, dir: String): String? {
        val name = context.contentResolver.query(uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: return null
        val path = File(dir, name.substringAfterLast('/')).path
        return if (copyToFile(context, uri, path)) path else null
    }

    // The app's data directory: its files directory, the external one unless internal is asked.
    @JvmStatic fun getDataPath(context: Context, create: Boolean, internal: Boolean): String? =
        getStorageDir(context, !internal, create)
    // Copies the content behind uri into the cache directory; the copy's path, null on failure.
    @JvmStatic fun copyToCacheFile(context: Context, uri: Uri): String? =
        getCacheFolderPath(context, true, false)?.let { copyFile(context, uri, it) }
}
