// Stands in for a missing part of the meeting SDK: saves an annotated picture to the device's gallery (MediaStore).
package us.zoom.proguard

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

object PhotoSaver {
    @JvmStatic
    fun saveBitmapToGallery(context: Context, bitmap: Bitmap, recycle: Boolean): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "annotation_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = context.contentResolver
        val saved = try {
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            uri != null && resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } == true
        } catch (e: Exception) {
            ZmLog.e("PhotoSaver", "saveBitmapToGallery failed", e)
            false
        }
        if (recycle) bitmap.recycle()
        return saved
    }
}
