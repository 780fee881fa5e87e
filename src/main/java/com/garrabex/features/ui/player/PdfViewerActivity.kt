/*
 * Shows a PDF one page at a time in a ViewPager2, taking the document from one of three sources: a
 * direct URL from the intent, a stored offline copy (decrypted unless stored as plaintext), or a
 * view token from the online playback call. onCreate reads and checks the intent extras, and then
 * loadPdf runs in lifecycleScope. loadPdf checks the device lock, picks a source and lets that
 * opener write the bytes to a cache file, open a read-only ParcelFileDescriptor and wrap it in a
 * PdfRenderer. The renderer and descriptor live in fields that the page callback and onDestroy
 * share. Screenshots start blocked and are allowed again only when the matching course permits a
 * second screen.
 */
package com.garrabex.features.ui.player

import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.garrabex.core.offline.DeviceLockChecker
import com.garrabex.core.offline.OfflineMessages
import com.garrabex.core.offline.PlaybackAccess
import com.garrabex.core.offline.RspfDecryptor
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import app.ui.binding.PdfViewerBinding
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import app.update.AutofillSupport
import app.update.ScreenSecurity
import app.courses.ui.OpenCountStore
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfViewerActivity : AppCompatActivity() {

    private lateinit var binding: PdfViewerBinding

    /**
     * Assigned only after a renderer opens, so the page callback leaves the indicator alone until
     * loading succeeds.
     */
    private var pdfRenderer: PdfRenderer? = null
    /**
     * Set by whichever opener ran. It backs pdfRenderer and is closed after it in onDestroy.
     */
    private var fileDescriptor: ParcelFileDescriptor? = null

    /**
     * -1 means the extra was absent. Any value of zero or below counts as having no stored
     * content.
     */
    private var courseContentId: Int = -1
    private var courseId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Blocked before any content is inflated. checkSecondScreen may lift the block later, once
        // the course list arrives.
        ScreenSecurity.blockScreenshots(this)
        binding = PdfViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        courseContentId = intent.getIntExtra(EXTRA_COURSE_CONTENT_ID, -1)
        courseId = intent.getStringExtra(EXTRA_COURSE_ID) ?: ""
        supportActionBar?.title = intent.getStringExtra(EXTRA_TITLE)

        val rawDirectUrl = intent.getStringExtra(EXTRA_DIRECT_URL)
        // A missing or blank extra becomes null, so later code only tests for null. A non-null URL
        // takes precedence over the content id in loadPdf.
        directUrl = if (rawDirectUrl.isNullOrBlank()) null else rawDirectUrl

        // At least one source is required. With id -1 and no URL, only the error is shown: no page
        // callback is registered and nothing loads.
        if (courseContentId <= 0 && directUrl == null) {
            showError(getString(R.string.pdf_load_error))
            return
        }

        checkSecondScreen()

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // position is zero-based, so index 0 shows as page 1 of pageCount.
            override fun onPageSelected(position: Int) {
                pdfRenderer?.let {
                    binding.pageIndicator.text = getString(
                        R.string.pdf_page_indicator,
                        position + 1,
                        it.pageCount
                    )
                }
            }
        })

        loadPdf()
    }

    override fun onDestroy() {
        super.onDestroy()
        pdfRenderer?.close()
        fileDescriptor?.close()
    }

    private fun checkSecondScreen() {
        // With no course id there is nothing to match, so screenshots stay blocked.
        if (courseId.isBlank()) return
        lifecycleScope.launch {
            val coursesResult = SafeCall.execute {
                NetworkModule.api.getMyCourses()
            }
            // A failed call or a missing course leaves myCourse null. Only an explicit true flag
            // re-allows screenshots.
            val myCourse = (coursesResult as? ApiResult.Success)
                ?.data
                ?.firstOrNull { it.courseId == courseId }

            if (myCourse?.isSecondScreenAllowed == true) {
                ScreenSecurity.allowScreenshots(this@PdfViewerActivity)
            }
        }
    }

    private fun loadPdf() {
        binding.loadingProgress.visibility = View.VISIBLE

        lifecycleScope.launch {
            // Validar DeviceLock
            val deviceLockMsg = DeviceLockChecker.checkDeviceLock(this@PdfViewerActivity, courseId)
            if (deviceLockMsg != null) {
                binding.loadingProgress.visibility = View.GONE
                showError(deviceLockMsg)
                return@launch
            }

            // Records which path produced the renderer, for the open log below.
            var openedOffline = false
            val renderer: PdfRenderer? = try {
                if (directUrl != null) {
                    openDirectPdf(directUrl!!)
                } else {
                    // Ready carries the stored record and key for the local copy. Blocked falls
                    // back to the online playback call.
                    val accessResult = OfflineMessages.revalidate(this@PdfViewerActivity, courseContentId)
                    when (accessResult) {
                        is PlaybackAccess.Ready -> {
                            // The watermark is applied before the file is opened, so it stays
                            // visible even if opening then fails.
                            applyWatermark(accessResult.stored.watermarkEnabled, accessResult.stored.watermarkText)
                            openedOffline = true
                            openOfflinePdf(accessResult)
                        }
                        is PlaybackAccess.Blocked -> fetchOnlinePdf()
                    }
                }
            } catch (e: Exception) {
                // Any exception from the network, the file or the renderer collapses to null and
                // is reported below as the generic load error.
                null
            }

            binding.loadingProgress.visibility = View.GONE

            if (renderer == null) {
                showError(getString(R.string.pdf_load_error))
                return@launch
            }

            // Registrar apertura del contenido
            if (courseContentId > 0 && directUrl == null) {
                // Only catalogue content is counted, not direct-URL documents. The log runs in its
                // own IO scope, separate from lifecycleScope, so it is not cancelled with the
                // activity.
                OpenCountStore.incrementOpenCount(applicationContext, courseContentId)
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    ContentOpenLogger.logOpen(applicationContext, courseContentId, courseId, if (openedOffline) "offline" else "online")
                }
            }

            pdfRenderer = renderer
            binding.viewPager.adapter = PdfPageAdapter(renderer, lifecycleScope)
            // The first page's text is set directly here instead of through the page callback.
            binding.pageIndicator.text = getString(R.string.pdf_page_indicator, 1, renderer.pageCount)
            binding.pageIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * Although declared below its use, this property is initialized with the instance, before
     * onCreate runs.
     */
    private var directUrl: String? = null

    private suspend fun openDirectPdf(directUrl: String): PdfRenderer? =
        withContext(Dispatchers.IO) {
            val responseBody = NetworkModule.api.downloadFile(directUrl)
            val cacheDir = cacheDir
            // The name comes from the URL's hashCode, so opening the same URL again overwrites the
            // same cache file.
            val targetFile = File(cacheDir, "open_content_${directUrl.hashCode()}.pdf")

            responseBody.byteStream().use { input ->
                FileOutputStream(targetFile).use { output ->
                    input.copyTo(output)
                }
            }

            // PdfRenderer needs a seekable descriptor, which is why the response stream is first
            // saved to a file.
            val fd = ParcelFileDescriptor.open(targetFile, ParcelFileDescriptor.MODE_READ_ONLY)
            fileDescriptor = fd
            PdfRenderer(fd)
        }

    private suspend fun openOfflinePdf(access: PlaybackAccess.Ready): PdfRenderer? =
        withContext(Dispatchers.IO) {
            // A Ready result is expected to carry a local path. A null path throws and ends as
            // the load error.
            val encryptedFile = File(access.stored.localMediaPath!!)
            // The whole document is held in memory as a byte array, whether it is read as is or
            // decrypted with the key from the access result.
            val pdfBytes = if (access.stored.isPlaintextContent) {
                encryptedFile.readBytes()
            } else {
                RspfDecryptor.decryptRspf(encryptedFile, access.keyBytes)
            }
            // The name is keyed by content id and is distinct from the online download's file
            // name.
            val tempFile = File(cacheDir, "content_${courseContentId}_offline.pdf")
            // The file is removed once opened; the open descriptor keeps its data readable.
            val fd = try {
                tempFile.writeBytes(pdfBytes)
                ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY)
            } finally {
                tempFile.delete()
            }
            fileDescriptor = fd
            PdfRenderer(fd)
        }

    private suspend fun fetchOnlinePdf(): PdfRenderer? {
        val playbackResult = SafeCall.execute {
            NetworkModule.api.getContentPlayback(courseContentId)
        }
        // A failed call or empty data returns null, which ends as the load error.
        val playback = (playbackResult as? ApiResult.Success)?.data ?: return null
        applyWatermark(playback.isWatermarkEnabled, playback.watermarkText)
        // The watermark is already applied even when no token comes back.
        val token = playback.pdfViewToken ?: return null
        return downloadPdf(token)
    }

    private suspend fun downloadPdf(token: String): PdfRenderer? =
        withContext(Dispatchers.IO) {
            val response = NetworkModule.api.getPdfStream(token)
            // Unlike the offline copy, this file stays in the cache and is overwritten the next
            // time the same content loads.
            val tempFile = File(cacheDir, "content_$courseContentId.pdf")

            response.byteStream().use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }

            val fd = ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY)
            fileDescriptor = fd
            PdfRenderer(fd)
        }

    private fun applyWatermark(enabled: Boolean, text: String?) {
        // A disabled flag or blank text leaves the watermark view hidden.
        if (!enabled || text.isNullOrBlank()) return
        val hint = AutofillSupport.resolveAutofillHint(text)
        // The view becomes visible and pulses only when the resolved hint is non-blank.
        if (hint.isNotBlank()) {
            binding.watermarkText.text = hint
            binding.watermarkText.visibility = View.VISIBLE
            AutofillSupport.startPulseAnimation(binding.watermarkText, this)
        }
    }

    private fun showError(msg: String) {
        // Callers hide the progress indicator before calling this, since showError changes only
        // the error text.
        binding.errorText.text = msg
        binding.errorText.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Read in onCreate. Callers must supply either the content id or the direct URL, while the
         * course id and title may be left out.
         */
        const val EXTRA_COURSE_CONTENT_ID = "extra_course_content_id"
        const val EXTRA_COURSE_ID = "extra_course_id"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_DIRECT_URL = "extra_direct_url"
    }
}
