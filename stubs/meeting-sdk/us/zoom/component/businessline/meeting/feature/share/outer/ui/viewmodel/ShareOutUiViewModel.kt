// Stands in for a missing part of the meeting SDK: the share-out screen's frame capture. While capturing (and not
// paused) each request for a frame goes out on requestFrameFlow; the screen draws the frame into the cached bitmap and
// feeds it back, and the fed frame goes to the share service. A freeze-on-switch content is captured only on request;
// a draw-on-switch content asks for a frame as soon as capture starts.
package us.zoom.component.businessline.meeting.feature.share.outer.ui.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.lifecycle.ViewModel
import java.nio.ByteBuffer
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import us.zoom.proguard.MeetingSettingsHolder

class ShareOutUiViewModel : ViewModel() {
    private val frameRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val requestFrameFlow: SharedFlow<Unit> = frameRequests

    var cachedBitmap: Bitmap? = null
        private set
    var cachedCanvas: Canvas? = null
        private set

    private var capturing = false
    private var paused = false
    private var freezeOnSwitch = false
    private var drawOnSwitch = false

    /** How many frames went to the share service. */
    var fedFrames = 0
        private set

    fun setFreezeOnSwitch(freeze: Boolean) {
        freezeOnSwitch = freeze
    }

    fun setDrawOnSwitch(draw: Boolean) {
        drawOnSwitch = draw
    }

    fun startCapture() {
        capturing = true
        paused = false
        if (drawOnSwitch || !freezeOnSwitch) requestRecapture()
    }

    fun pauseCapture() {
        paused = true
    }

    fun resumeCapture() {
        paused = false
        requestRecapture()
    }

    fun stopCapture() {
        capturing = false
        paused = false
    }

    fun requestRecapture() {
        if (capturing && !paused) frameRequests.tryEmit(Unit)
    }

    /** Makes the cache the content's size; a cache of that size is kept. */
    fun resizeCache(width: Int, height: Int) {
        val bitmap = cachedBitmap
        if (bitmap != null && bitmap.width == width && bitmap.height == height) return
        cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { cachedCanvas = Canvas(it) }
    }

    /** Clears the cache and lets block draw on it; false when the cache is not the given size. */
    fun drawCache(width: Int, height: Int, block: (Bitmap, Canvas) -> Unit): Boolean {
        val bitmap = cachedBitmap ?: return false
        val canvas = cachedCanvas ?: return false
        if (bitmap.width != width || bitmap.height != height) return false
        bitmap.eraseColor(Color.TRANSPARENT)
        block(bitmap, canvas)
        return true
    }

    fun updateFeedBitmap(bitmap: Bitmap) {
        if (!capturing) return
        val buffer = ByteBuffer.allocateDirect(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        buffer.rewind()
        MeetingSettingsHolder.api?.getSharePresenter()?.commandDataSource?.pushShareFrame(
            bitmap.width, bitmap.height, bitmap.rowBytes, 0, 0, bitmap.width, bitmap.height, buffer
        )
        fedFrames++
    }
}
