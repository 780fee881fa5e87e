// Stands in for a missing part of the meeting SDK: its image helpers, on BitmapFactory.
package us.zoom.proguard

import android.graphics.BitmapFactory

object ImageUtils {
    // Width and height of the image file, read from its header; 0, 0 when it is no image.
    @JvmStatic fun getImageSize(path: String?): IntArray {
        if (path.isNullOrEmpty()) return intArrayOf(0, 0)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }
}
