/*
 * Shows each PDF page as a full-size ImageView in a RecyclerView adapter. Each page is rendered to
 * a bitmap on Dispatchers.Default and set on the view from the given scope. Each holder keeps the
 * Job of its current render, so rebinding or recycling cancels that job and clears the image
 * before the view is reused. renderPage synchronizes on the shared PdfRenderer because only one
 * page may be open at a time.
 */
package com.garrabex.features.ui.player

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One ViewPager2 page per PDF page, drawn off the main thread at the page view's width. The
 * renderer opens one page at a time, so rendering holds its lock.
 */
class PdfPageAdapter(
    private val renderer: PdfRenderer,
    private val scope: CoroutineScope,
) : RecyclerView.Adapter<PdfPageAdapter.PageHolder>() {

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image) {
        var job: Job? = null
    }

    override fun getItemCount(): Int = renderer.pageCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setBackgroundColor(Color.WHITE)
        return PageHolder(image)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.job?.cancel()
        holder.image.setImageBitmap(null)
        // The bitmap width is the screen width, not the view width. coerceAtLeast(1) keeps zero
        // away from createBitmap.
        val width = holder.image.resources.displayMetrics.widthPixels.coerceAtLeast(1)
        holder.job = scope.launch {
            val bitmap = withContext(Dispatchers.Default) { renderPage(position, width) }
            holder.image.setImageBitmap(bitmap)
        }
    }

    override fun onViewRecycled(holder: PageHolder) {
        holder.job?.cancel()
        holder.image.setImageBitmap(null)
    }

    private fun renderPage(index: Int, width: Int): Bitmap = synchronized(renderer) {
        renderer.openPage(index).use { page ->
            val height = (width.toLong() * page.height / page.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // A new ARGB_8888 bitmap starts transparent, so it is painted white before the page is
            // drawn onto it.
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            bitmap
        }
    }
}
