// Stands in for a missing part of the meeting SDK: shares out a picture taken by the camera.
package us.zoom.proguard

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

class PictureContentView(onContentChanged: () -> Unit, context: Context) : BaseShareOutView(onContentChanged, context) {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImageBitmap(bitmap: Bitmap) = image.setImageBitmap(bitmap)

    fun display() = onContentChanged()
}
