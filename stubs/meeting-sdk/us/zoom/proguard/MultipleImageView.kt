// Stands in for a missing part of the meeting SDK: shares images out, one under the other.
package us.zoom.proguard

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout

class MultipleImageView(onContentChanged: () -> Unit, context: Context) : BaseShareOutView(onContentChanged, context) {
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImagesUri(uris: List<Uri>) {
        column.removeAllViews()
        uris.forEach { uri ->
            column.addView(ImageView(context).apply {
                adjustViewBounds = true
                setImageURI(uri)
            }, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        onContentChanged()
    }
}
