// Stands in for a missing part of the meeting SDK: the screen capture processors (a virtual display drawn into an ImageReader).
package us.zoom.proguard

import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Handler
import android.view.Surface

abstract class CaptureProcessor(protected val callback: ImageReaderCallback) {
    private var imageReader: ImageReader? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var projection: MediaProjection? = null

    private val projectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            callback.onMediaProjectionStop()
        }
    }

    fun start(env: CaptureEnvironment) {
        val projection = env.mediaProjection
        if (projection == null) {
            callback.onVirtualDisplayCreatedResult(false)
            return
        }
        env.adjustDisplayMetrics()
        val size = env.captureSize
        if (size.width <= 0 || size.height <= 0) {
            callback.onInvalidImageReaderSize()
            return
        }
        val handler = env.getHandler()
        val reader = ImageReader.newInstance(size.width, size.height, PixelFormat.RGBA_8888, 2)
        reader.setOnImageAvailableListener({ r ->
            r.acquireLatestImage()?.let { image ->
                try {
                    callback.onImageAvailable(image)
                } finally {
                    image.close()
                }
            }
        }, handler)
        imageReader = reader
        this.projection = projection
        virtualDisplay = createDisplay(projection, env, reader.surface, handler)
        callback.onVirtualDisplayCreatedResult(virtualDisplay != null)
    }

    protected abstract fun createDisplay(projection: MediaProjection, env: CaptureEnvironment, surface: Surface, handler: Handler?): VirtualDisplay?

    protected fun registerStopCallback(projection: MediaProjection, handler: Handler?) {
        projection.registerCallback(projectionCallback, handler)
    }

    protected fun newVirtualDisplay(projection: MediaProjection, env: CaptureEnvironment, surface: Surface, handler: Handler?): VirtualDisplay? {
        val size = env.captureSize
        return try {
            projection.createVirtualDisplay(env.configName, size.width, size.height, size.density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, handler)
        } catch (e: Exception) {
            ZmLog.error("CaptureProcessor", e, "createVirtualDisplay failed")
            null
        }
    }

    fun release() {
        virtualDisplay?.release()
        virtualDisplay = null
        imageReader?.close()
        imageReader = null
        projection?.unregisterCallback(projectionCallback)
        projection = null
    }
}

/** Android 14 and later: the stop callback must be registered before the virtual display is made. */
class Api34CaptureProcessor(callback: ImageReaderCallback) : CaptureProcessor(callback) {
    override fun createDisplay(projection: MediaProjection, env: CaptureEnvironment, surface: Surface, handler: Handler?): VirtualDisplay? {
        registerStopCallback(projection, handler)
        return newVirtualDisplay(projection, env, surface, handler)
    }
}

class LegacyCaptureProcessor(callback: ImageReaderCallback) : CaptureProcessor(callback) {
    override fun createDisplay(projection: MediaProjection, env: CaptureEnvironment, surface: Surface, handler: Handler?): VirtualDisplay? {
        val display = newVirtualDisplay(projection, env, surface, handler)
        registerStopCallback(projection, handler)
        return display
    }
}
