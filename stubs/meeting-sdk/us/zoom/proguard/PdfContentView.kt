// Stands in for a missing part of the meeting SDK: shares out a PDF file's pages (all of them when none are named),
// drawn by Android's PDF renderer. A file it cannot open shows nothing.
package us.zoom.proguard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import java.io.File

class PdfContentView(onContentChanged: () -> Unit, context: Context) : BaseShareOutView(onContentChanged, context) {
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun load(pages: List<Int>, path: String) {
        column.removeAllViews()
        try {
            PdfRenderer(ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                val shown = pages.ifEmpty { (0 until renderer.pageCount).toList() }.filter { it in 0 until renderer.pageCount }
                shown.forEach { index ->
                    renderer.openPage(index).use { page ->
                        val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        column.addView(ImageView(context).apply { adjustViewBounds = true; setImageBitmap(bitmap) })
                    }
                }
            }
        } catch (e: Exception) {
            ZmLog.e("PdfContentView", "load failed", e)
        }
        onContentChanged()
    }
}
