/*
 * Detects whether a bound WebView is showing a blank page by capturing its pixels and handing the
 * bitmap to a sink looked up in WebViewRegistry. Callers bind a WebView with its id and set a
 * LifecycleOwner, and both are held weakly. scheduleBlankPageCheck then launches checkBlankPage on
 * the main thread in that owner's lifecycleScope and records the Job. checkBlankPage checks
 * visibility and then readiness, chooses Canvas drawing or PixelCopy by the view's rendering mode,
 * and reports to the sink either an early result code or the captured bitmap. Changing the owner
 * cancels every recorded job, and when DEBUG is on each capture is also written to Downloads.
 */
package us.zoom.unify.webview

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.PixelCopy
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import us.zoom.proguard.StringUtils
import us.zoom.proguard.WebMessageReceiver
import us.zoom.proguard.ZmLog
import us.zoom.unite.jni.WebViewRegistry

class UniteWebViewHealthMonitorHelper {
    companion object {
        const val TAG = "WebViewHealthMonitor"
        /**
         * Compile-time switch; when true, checkBlankPage saves a copy of each capture through
         * saveBitmapToStorage.
         */
        private const val DEBUG = false
    }

    // 避免内存泄漏
    private var webViewRef: WeakReference<WebView>? = null
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    /**
     * Key for the registry lookup in uniteSink; replaced only by bindWebView.
     */
    private var webViewId: String = ""

    /**
     * Resolves to null once the WebView has been collected, so each caller reads it again instead
     * of keeping the view.
     */
    private val webView: WebView?
        get() = webViewRef?.get()

    private val lifecycleOwner: LifecycleOwner?
        get() = lifecycleOwnerRef?.get()

    /**
     * Looked up afresh on every access, so the sink reflects the registry at the moment of each
     * report; when the lookup yields null, every report below is skipped without notice.
     */
    private val uniteSink: WebMessageReceiver?
        get() = WebViewRegistry.getInstance().getWebViewInfo(webViewId)?.getUniteSink()

    /**
     * Holds the jobs launched by scheduleHealthCheck; entries leave the list only through
     * cancelJobs, not when a job finishes.
     */
    private val jobs = arrayListOf<Job>()

    /**
     * Compares the new owner with the current referent by equality, and only on a change cancels
     * pending checks, because those run in the previous owner's lifecycleScope. Passing the same
     * owner again keeps scheduled checks alive; passing null stores a reference to null, after
     * which scheduling and saving do nothing until an owner is set.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        val lastLifecycleOwner = lifecycleOwnerRef?.get()
        if (lifecycleOwner != lastLifecycleOwner) {
            cancelJobs()
            lifecycleOwnerRef = WeakReference<LifecycleOwner>(lifecycleOwner)
        }
    }

    private fun cancelJobs() {
        jobs.apply {
            // An explicit iterator lets each job be removed while iterating without a
            // ConcurrentModificationException.
            val iter = iterator()
            while (iter.hasNext()) {
                val job = iter.next()
                job.cancel()
                iter.remove()
            }
        }
    }

    /**
     * Replaces the view reference and registry key without touching scheduled jobs; a check
     * already running sees the new view and id at its next property read.
     */
    fun bindWebView(webView: WebView?, webViewId: String) {
        this.webViewRef = WeakReference<WebView>(webView)
        this.webViewId = webViewId
    }

    // 方案1: PixelCopy 硬件渲染检测
    private suspend fun captureWithPixelCopy(webView: WebView): Bitmap? {
        // Returns null without capturing when UnifyWebViewUtil gives no window for the current
        // owner; checkBlankPage then reports code 0.
        val window = UnifyWebViewUtil.getWindow(lifecycleOwner) ?: return null

        val width = webView.width
        val height = webView.height
        // Width and height are positive here because checkBlankPage runs isWebViewReady first;
        // createBitmap throws on a zero dimension.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val locationInWindow = IntArray(2)
        // PixelCopy reads from window coordinates, so the view's position in its window offsets
        // the rectangle: a 1080x1800 view at (0, 120) gives Rect(0, 120, 1080, 1920).
        webView.getLocationInWindow(locationInWindow)
        // Define the source rectangle (the area to copy)
        val srcRect = Rect(
            locationInWindow[0],
            locationInWindow[1],
            locationInWindow[0] + width,
            locationInWindow[1] + height
        )

        // The callback is posted on the main looper, which is where the coroutine launched on
        // Dispatchers.Main resumes.
        val handler  = Handler(Looper.getMainLooper())

        // 使用协程包装 PixelCopy 回调
        val copyResult = suspendCoroutine<Int> { continuation ->
            PixelCopy.request(
                window,
                srcRect,
                bitmap,
                PixelCopyCallback(continuation),
                handler
            )
        }

        // Only SUCCESS keeps the bitmap; any other result code recycles it here, so the caller
        // receives either a finished copy or null.
        return if (copyResult == PixelCopy.SUCCESS) {
            bitmap
        } else {
            bitmap.recycle()
            null
        }
    }

    // 方案2: WebView 软件渲染检测
    private fun captureWithCanvas(webView: WebView): Bitmap? {
        // Draws the view into a fresh bitmap of its current size; unlike the PixelCopy path this
        // never returns null, and failures surface as exceptions caught in checkBlankPage.
        val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        webView.draw(canvas)
        return bitmap
    }

    /**
     * Saves bitmap to device storage for debugging with advanced formatting
     */
    private fun saveBitmapToStorage(bitmap: Bitmap) {
        // Runs only while an owner is set; the write happens on Dispatchers.IO in the owner's
        // lifecycleScope, so it is cancelled along with that scope. The bitmap passed in is never
        // recycled here.
        val lifecycleOwner = lifecycleOwner ?: return
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // One per-second timestamp is shared by all three file names, so two saves within
                // the same second produce identical names.
                val timestamp =
                    SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(Date())

                // The context comes from whichever WebView is bound when this block runs; if the
                // view is gone, nothing is written.
                val webView = webView ?: return@launch
                val context = webView.context ?: return@launch

                val width = bitmap.width
                val height = bitmap.height
                // For a 1080x1920 capture this is 2,073,600 pixels, and the raw file below is four
                // times that, 8,294,400 bytes.
                val pixelCount = width * height

                // Get pixels in ARGB format
                val pixels = IntArray(pixelCount)
                // Offset 0 and a stride equal to width pack the rows back to back, one ARGB int
                // per pixel, starting at the top-left.
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

                val rawFileName = "webview_raw_$timestamp.raw"
                val metaFileName = "webview_raw_$timestamp.txt"

                // On API 29 and above the files go through MediaStore into
                // Downloads/ZoomWebViewDebug without a file path; below that they are written
                // directly into the public Downloads directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10+ use MediaStore
                    val contentResolver = context.contentResolver

                    // Save raw pixel data
                    val rawContentValues = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, rawFileName)
                        put(MediaStore.Downloads.MIME_TYPE, "application/octet-stream")
                        put(
                            MediaStore.Downloads.RELATIVE_PATH,
                            "${Environment.DIRECTORY_DOWNLOADS}/ZoomWebViewDebug"
                        )
                    }
                    val rawUri = contentResolver.insert(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        rawContentValues
                    )
                    // A failed insert skips only this file; the metadata and the PNG are still
                    // attempted.
                    if (rawUri != null) {
                        contentResolver.openOutputStream(rawUri)?.use { outputStream ->
                            // Write as big-endian bytes (network/Java byte order)
                            val buffer = ByteBuffer.allocate(pixelCount * 4)
                            // The int view shares the byte array of buffer, so putting the pixels
                            // fills buffer.array() with four bytes per pixel, the alpha byte first
                            // for each int.
                            buffer.asIntBuffer().put(pixels)
                            outputStream.write(buffer.array())
                            outputStream.flush()
                        }
                    }

                    // Save metadata
                    val metaContentValues = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, metaFileName)
                        put(MediaStore.Downloads.MIME_TYPE, "text/plain")
                        put(
                            MediaStore.Downloads.RELATIVE_PATH,
                            "${Environment.DIRECTORY_DOWNLOADS}/ZoomWebViewDebug"
                        )
                    }
                    val metaUri = contentResolver.insert(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        metaContentValues
                    )
                    // As with the raw file, a null URI skips only the metadata.
                    if (metaUri != null) {
                        contentResolver.openOutputStream(metaUri)?.use { outputStream ->
                            val metadata = buildString {
                                appendLine("Bitmap Info:")
                                appendLine("Width: $width")
                                appendLine("Height: $height")
                                appendLine("Pixel Count: $pixelCount")
                                appendLine("Config: ${bitmap.config}")
                                appendLine("Has Alpha: ${bitmap.hasAlpha()}")
                                appendLine("Byte Count: ${bitmap.byteCount}")
                                appendLine("Allocation Byte Count: ${bitmap.allocationByteCount}")
                                appendLine("Timestamp: $timestamp")
                                appendLine()
                                appendLine("Format: Raw ARGB_8888 (4 bytes per pixel)")
                                appendLine("Byte Order: Little Endian (Android default)")
                                appendLine("File Size: ${pixelCount * 4} bytes")
                                appendLine()
                                appendLine("First 10 pixels (ARGB hex):")
                                // Lists at most the first ten pixels; each ARGB int is upper-cased
                                // and left-padded to eight hex digits, so 0x000000FF prints as
                                // 000000FF.
                                for (i in 0 until minOf(10, pixelCount)) {
                                    val hex = Integer.toHexString(pixels[i])
                                        .uppercase(Locale.ROOT).padStart(8, '0')
                                    appendLine("  Pixel[$i]: 0x$hex")
                                }
                                appendLine()
                                appendLine("Statistics:")
                                // Counts only exact opaque white; for 1,000 pixels with 250 white,
                                // the next line prints 25.0%.
                                val whitePixels = pixels.count { it == 0xFFFFFFFF.toInt() }
                                appendLine("  White pixels (0xFFFFFFFF): $whitePixels / $pixelCount (${whitePixels * 100.0 / pixelCount}%)")
                                appendLine("  Non-white pixels: ${pixelCount - whitePixels}")
                                appendLine()
                                appendLine("Saved Files:")
                                appendLine("  - Raw pixel data: webview_raw_$timestamp.raw")
                                appendLine("  - Metadata: webview_raw_$timestamp.txt")
                                appendLine("  - Compressed PNG: webview_$timestamp.png")
                            }
                            // toByteArray encodes with UTF-8, Kotlin's default charset.
                            outputStream.write(metadata.toByteArray())
                            outputStream.flush()
                        }
                    }

                    ZmLog.info(
                        TAG,
                        "saveBitmapToStorage: Saved raw pixels to Downloads/ZoomWebViewDebug/$rawFileName"
                    )

                    // Also save as PNG
                    val fileName = "webview_$timestamp.png"
                    val contentValues = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                        put(MediaStore.Downloads.MIME_TYPE, "image/png")
                        put(
                            MediaStore.Downloads.RELATIVE_PATH,
                            "${Environment.DIRECTORY_DOWNLOADS}/ZoomWebViewDebug"
                        )
                    }
                    val uri = contentResolver.insert(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        contentValues
                    )
                    // The PNG is lossless, so the quality value 100 has no effect on its output.
                    uri?.let {
                        contentResolver.openOutputStream(it)?.use { outputStream ->
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                            outputStream.flush()
                        }
                    }

                    ZmLog.info(
                        TAG,
                        "saveBitmapToStorage: Saved PNG to Downloads/ZoomWebViewDebug/$fileName"
                    )

                } else {
                    // Android 9 and below
                    @Suppress("DEPRECATION")
                    val downloadsDir =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    val debugDir = File(downloadsDir, "ZoomWebViewDebug")
                    // If the directory cannot be created, opening the raw file throws and the
                    // catch below logs the error before any file is written.
                    if (!debugDir.exists()) {
                        debugDir.mkdirs()
                    }

                    // Save raw pixel data
                    val rawFile = File(debugDir, rawFileName)
                    FileOutputStream(rawFile).use { outputStream ->
                        val buffer = ByteBuffer.allocate(pixelCount * 4)
                        buffer.asIntBuffer().put(pixels)
                        outputStream.write(buffer.array())
                        outputStream.flush()
                    }

                    // Save metadata
                    val metaFile = File(debugDir, metaFileName)
                    val metadata = buildString {
                        appendLine("Bitmap Info:")
                        appendLine("Width: $width")
                        appendLine("Height: $height")
                        appendLine("Pixel Count: $pixelCount")
                        appendLine("Config: ${bitmap.config}")
                        appendLine("Has Alpha: ${bitmap.hasAlpha()}")
                        appendLine("Byte Count: ${bitmap.byteCount}")
                        appendLine("Allocation Byte Count: ${bitmap.allocationByteCount}")
                        appendLine("Timestamp: $timestamp")
                        appendLine()
                        appendLine("Format: Raw ARGB_8888 (4 bytes per pixel)")
                        appendLine("Byte Order: Little Endian (Android default)")
                        appendLine("File Size: ${pixelCount * 4} bytes")
                        appendLine()
                        appendLine("First 10 pixels (ARGB hex):")
                        for (i in 0 until minOf(10, pixelCount)) {
                            val hex = Integer.toHexString(pixels[i])
                                .uppercase(Locale.ROOT).padStart(8, '0')
                            appendLine("  Pixel[$i]: 0x$hex")
                        }
                        appendLine()
                        appendLine("Statistics:")
                        val whitePixels = pixels.count { it == 0xFFFFFFFF.toInt() }
                        appendLine("  White pixels (0xFFFFFFFF): $whitePixels / $pixelCount (${whitePixels * 100.0 / pixelCount}%)")
                        appendLine("  Non-white pixels: ${pixelCount - whitePixels}")
                        appendLine()
                        appendLine("Saved Files:")
                        appendLine("  - Raw pixel data: webview_raw_$timestamp.raw")
                        appendLine("  - Metadata: webview_raw_$timestamp.txt")
                        appendLine("  - Compressed PNG: webview_$timestamp.png")
                    }
                    // writeText also defaults to UTF-8, matching the MediaStore branch.
                    metaFile.writeText(metadata)

                    ZmLog.info(
                        TAG,
                        "saveBitmapToStorage: Saved to ${rawFile.absolutePath}"
                    )

                    // Also save as PNG
                    val file = File(debugDir, "webview_$timestamp.png")
                    // Written after the raw and metadata files, so an exception in either one
                    // means the PNG is never written.
                    FileOutputStream(file).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                    }

                    ZmLog.info(
                        TAG,
                        "saveBitmapToStorage: Saved PNG to ${file.absolutePath}"
                    )
                }
            } catch (e: Exception) {
                // Any exception from either branch ends the save here; files already written stay
                // in place.
                ZmLog.error(
                    TAG,
                    "saveBitmapToStorage, error: ${e.message}"
                )
            }
        }
    }

    /**
     * When no owner is set, nothing is scheduled and the caller is not told. The job runs on the
     * main thread because checkProcess reads View state and starts PixelCopy.
     */
    private fun scheduleHealthCheck(
        checkProcess: suspend (requestId: String) -> Unit,
        requestId: String
    ) {
        ZmLog.debug(TAG, "scheduleHealthCheck: $requestId")
        lifecycleOwner?.apply {
            val job = lifecycleScope.launch(Dispatchers.Main) {
                checkProcess(requestId)
            }
            jobs.add(job)
        }
    }

    /**
     * Public entry point; requestId passes unchanged to whichever sink callback the check ends
     * with.
     */
    fun scheduleBlankPageCheck(requestId: String) {
        scheduleHealthCheck(
            checkProcess = ::checkBlankPage,
            requestId = requestId
        )
    }

    /**
     * Each call reports at most once: code 1 when not visible, code 0 when not ready or when
     * capture fails, otherwise the bitmap through onCheckPageShowBlank. An exception caught below
     * reports nothing.
     */
    private suspend fun checkBlankPage(requestId: String) {
        ZmLog.debug(TAG, "checkBlankPage")

        // Visibility is tested before readiness, so a hidden view with no URL reports 1, not 0.
        if (!isWebViewVisible()) {
            ZmLog.error(
                TAG,
                "checkBlankPage, webview is not visible"
            )
            uniteSink?.onPageShowBlankDetected(requestId, 1, webView?.url)
            return
        }

        if (!isWebViewReady()) {
            ZmLog.error(
                TAG,
                "checkBlankPage, webview is not ready"
            )
            uniteSink?.onPageShowBlankDetected(requestId, 0, webView?.url)
            return
        }

        // isWebViewReady returned true only when the weak reference resolved to a view with a
        // non-zero size and a URL.
        val webView = webView!!
        try {
            val captureStartTime = System.currentTimeMillis()
            // Capture follows the rendering mode: Canvas drawing for a software-rendered view, a
            // PixelCopy from the window otherwise.
            val bitmap = if (!isHardwareRendered(webView)) {
                // 如果WebView是软件渲染，使用WebView原本的方式检测
                ZmLog.debug(TAG, "Software rendering - using Canvas capture")
                captureWithCanvas(webView)
            } else {
                // 如果WebView是硬件渲染，使用PixelCopy检测
                ZmLog.debug(TAG, "Hardware rendering - using PixelCopy capture")
                // Suspends until the PixelCopy callback arrives on the main looper.
                captureWithPixelCopy(webView)
            }

            if (bitmap == null) {
                ZmLog.error(TAG, "Failed to capture bitmap")
                uniteSink?.onPageShowBlankDetected(requestId, 0, webView.url)
                return
            }

            if (DEBUG) {
                // Save a copy of the bitmap to storage for debugging, since the original is
                // recycled below
                bitmap.copy(Bitmap.Config.ARGB_8888, false)?.let { saveBitmapToStorage(it) }
            }

            ZmLog.debug(
                TAG,
                "checkBlankPage, capture bitmap - cost %dms",
                System.currentTimeMillis() - captureStartTime
            )

            val startTime = System.currentTimeMillis()
            // The bitmap is recycled as soon as this call returns, so the sink has to finish with
            // it inside the call; with no sink, the bitmap is recycled unused.
            uniteSink?.onCheckPageShowBlank(requestId, bitmap, webView.url)
            bitmap.recycle()
            ZmLog.debug(
                TAG,
                "checkBlankPage, UniteSink::onCheckPageShowBlank - cost %dms",
                System.currentTimeMillis() - startTime
            )
        } catch (t: Throwable) {
            ZmLog.error(TAG, "checkBlankPage exception: ${t.message}")
        }
    }

    /**
     * A view counts as hardware rendered only when acceleration is on and its layer is not forced
     * to software, so LAYER_TYPE_NONE and LAYER_TYPE_HARDWARE both qualify.
     */
    private fun isHardwareRendered(webView: WebView): Boolean {
        return webView.isHardwareAccelerated && webView.layerType != View.LAYER_TYPE_SOFTWARE
    }

    /**
     * Each condition is false when the weak reference has cleared, because a null view falls
     * through to false in the == true test.
     */
    private fun isWebViewReady(): Boolean {
        val hasNonZeroSize = webView?.let {
            it.width > 0 && it.height > 0
        } == true
        val hasLoadedUrl = webView?.let {
            !StringUtils.isEmptyOrNull(it.url)
        } == true
        return hasNonZeroSize && hasLoadedUrl
    }

    /**
     * Requires the owner's lifecycle to be at least RESUMED and the view and all its ancestors to
     * be visible; a missing owner or view counts as not visible.
     */
    private fun isWebViewVisible(): Boolean {
        val isResumed =
            lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
        val isShown = webView?.isShown == true
        return isResumed && isShown
    }
}
