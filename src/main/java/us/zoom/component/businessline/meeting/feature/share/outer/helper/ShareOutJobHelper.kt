/*
 * Starts outgoing shares of a local file, a content URI file, a list of image URIs, a web URL, a
 * Zapp container with its WebView, or the screen, each inside a coroutine launched on the
 * repository's lifecycle scope. Every public entry that launches first cancels the stored job and
 * replaces it, so only the newest request is kept in shareOutJob. Each request is checked first,
 * then either shared at once or, when a grab alert config is given, deferred behind an alert whose
 * OK callback performs the share before chaining the caller's own callbacks. The share itself is
 * sent to ShareCommandRepository as a command, in most cases after stop (and for files and images
 * also reset). URI files are first copied to the share temp path on the IO dispatcher while a
 * loading state is shown.
 */
package us.zoom.component.businessline.meeting.feature.share.outer.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.WebView
import android.widget.FrameLayout
import com.belrozo.cmmlib.AppUtil
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.AlertContracts
import us.zoom.proguard.DeviceUtils
import us.zoom.proguard.FileCopier
import us.zoom.proguard.ShareAlerts
import us.zoom.proguard.ShareCommandRepository
import us.zoom.proguard.ShareCommands
import us.zoom.proguard.ShareFeatureFlags
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * The context, the scope and all command handling come from commandRepository. appContext and
 * lifecycleScope are read again on each access, so a null at call time skips that request instead
 * of failing.
 */
class ShareOutJobHelper(private val commandRepository: ShareCommandRepository) {

    companion object {
        private const val TAG = "ShareOutJobHelper"
    }

    private val appContext: Context?
        get() = commandRepository.appCtx

    private val lifecycleScope: CoroutineScope?
        get() = commandRepository.lifecycleScope

    /**
     * Holds the latest launched request. When lifecycleScope is null, launch is never called and
     * the field becomes null, so a later cancelShareOutJob does nothing.
     */
    private var shareOutJob: Job? = null

    /**
     * Does nothing when no job is stored. Otherwise it cancels the job and clears the loading
     * state that a URI copy may have set. It then forgets the job, so a second call is a no-op.
     */
    fun cancelShareOutJob() {
        shareOutJob?.run {
            ZmLog.info(TAG, "[cancelShareOutJob]")
            cancel()
            commandRepository.loading(false)
            shareOutJob = null
        }
    }

    fun shareOutFileByPath(
        path: String,
        password: String?,
        invalidSourceAlert: AlertContracts.AlertMessage,
        grabAlert: ShareAlerts.AlertConfig?
    ) {
        ZmLog.info(TAG, "[shareOutFileByUri]")
        // Cancellation is cooperative. Apart from the URI copy, the launched bodies never suspend,
        // so a previous job that has already begun runs to its end.
        shareOutJob?.cancel()
        shareOutJob = lifecycleScope?.launch {
            commandRepository.loading(false)
            checkAndShareOutFileByPath(path, password, invalidSourceAlert, grabAlert)
        }
    }

    fun shareOutFileByUri(
        uri: Uri,
        password: String?,
        invalidSourceAlert: AlertContracts.AlertMessage,
        grabAlert: ShareAlerts.AlertConfig?
    ) {
        // The context is checked before the previous job is cancelled. With no context the earlier
        // request is left running and nothing new starts.
        val ctx = appContext ?: run {
            ZmLog.info(TAG, "[shareOutFileByUri] context is null")
            return
        }
        ZmLog.info(TAG, "[shareOutFileByUri]")
        shareOutJob?.cancel()
        shareOutJob = lifecycleScope?.launch {
            // Loading is shown only for the copy. copyFileToCache also clears it in its finally
            // block, so the clear on the next line but one repeats that. A null or blank result
            // reaches the check below and raises invalidSourceAlert.
            commandRepository.loading(true)
            val path = copyFileToCache(ctx, uri)
            commandRepository.loading(false)
            checkAndShareOutFileByPath(path, password, invalidSourceAlert, grabAlert)
        }
    }

    fun shareOutImagesByUri(
        uriList: List<Uri>, alertState: ShareAlerts.AlertConfig? = null
    ) {
        ZmLog.info(TAG, "[shareOutImagesByUri]")
        shareOutJob?.cancel()
        shareOutJob = lifecycleScope?.launch {
            commandRepository.loading(false)
            checkAndShareOutImagesByUriInstance(uriList, alertState)
        }
    }

    fun shareOutWebViewByUrl(url: String, grabAlert: ShareAlerts.AlertConfig?) {
        ZmLog.info(TAG, "[shareOutWebViewByUrl]")
        shareOutJob?.cancel()
        shareOutJob = lifecycleScope?.launch {
            commandRepository.loading(false)
            checkAndShareOutWebUrlInstance(url, grabAlert)
        }
    }

    fun shareOutZapp(
        container: FrameLayout, webview: WebView, alertState: ShareAlerts.AlertConfig? = null
    ) {
        ZmLog.info(TAG, "[shareOutZapp]")
        shareOutJob?.cancel()
        shareOutJob = lifecycleScope?.launch {
            commandRepository.loading(false)
            checkAndShareOutZappInstance(container, webview, alertState)
        }
    }

    fun shareOutScreen(
        resultData: Intent, alertState: ShareAlerts.AlertConfig? = null
    ) {
        ZmLog.info(TAG, "[shareOutScreen]")
        shareOutJob?.cancel()
        shareOutJob = lifecycleScope?.launch {
            commandRepository.loading(false)
            checkAndShareOutScreenInstance(resultData, alertState)
        }
    }

    /**
     * Returns the path that FileCopier gives for the copy under the share temp directory. It
     * returns null when the job is no longer active before copying. An exception from the copy
     * passes out of withContext after the finally block has run.
     */
    private suspend fun copyFileToCache(context: Context, uri: Uri): String? {
        return withContext(Dispatchers.IO) {
            // On Android Q and above, a busy media state adds a one-second wait before copying.
            // The isActive check that follows stops an abandoned request from starting a copy.
            if (ZmOsUtils.isAtLeastQ() && DeviceUtils.isMediaBusy(context)) delay(1000L)
            if (!isActive) {
                ZmLog.warn(TAG, "[copyFileToCache] job canceled")
                return@withContext null
            }
            try {
                FileCopier.copyFile(context, uri, AppUtil.getShareTmpPath())
            } finally {
                // The loading state is cleared even when the coroutine has been cancelled
                withContext(NonCancellable) { commandRepository.loading(false) }
            }
        }
    }

    /**
     * Checks run in a fixed order: blank path, then extension, then grab alert, then the share.
     * For example, "/tmp/notes.txt" is not blank but fails isSupportedFile, so the path is passed
     * to commandRepository.remove and the unsupported-format alert is shown. Nothing is shared.
     */
    private fun checkAndShareOutFileByPath(
        path: String?,
        password: String?,
        invalidSourceAlert: AlertContracts.AlertMessage,
        grabAlert: ShareAlerts.AlertConfig?
    ) {
        if (path.isNullOrBlank()) {
            ZmLog.warn(TAG, "[checkAndShareOutFileByPath] path is null or blank")
            commandRepository.alert(invalidSourceAlert)
            return
        }

        // Support file type filtering
        if (!isSupportedFile(path)) {
            ZmLog.warn(TAG, "[checkAndShareOutFileByPath] file not support")
            commandRepository.remove(path)
            commandRepository.alert(AlertContracts.AlertMessage(R.string.zm_alert_unsupported_format))
            return
        }

        if (grabAlert != null) {
            ZmLog.info(TAG, "[checkAndShareOutFileByPath] show grab alert")
            grabAlert.also {
                // The wrapper keeps the caller's title and message. OK shares first and then runs
                // the caller's OK callback. Cancel passes the path to remove before running the
                // caller's cancel callback.
                val configAlert = ShareAlerts.AlertConfig(it.title, it.message, okCallback = {
                    shareOutFileByPathNow(path, password)
                    it.okCallback?.invoke()
                }, cancelCallback = {
                    commandRepository.remove(path)
                    it.cancelCallback?.invoke()
                })
                val alertRequest = AlertContracts.AlertRequest(
                    alertConfig = configAlert
                )
                commandRepository.alert(alertRequest)
            }
            return
        }

        ZmLog.info(TAG, "[checkAndShareOutFileByPath] path:$path")
        shareOutFileByPathNow(path, password)
    }

    /**
     * filterSupportedImages returns null when there is no context and an empty list when nothing
     * matches. Both cases show the unsupported-format alert. Unlike the file path, cancelling the
     * grab alert removes nothing here.
     */
    private fun checkAndShareOutImagesByUriInstance(
        uriList: List<Uri>, grabAlert: ShareAlerts.AlertConfig? = null
    ) {
        val supportUriList = filterSupportedImages(uriList)
        if (supportUriList.isNullOrEmpty()) {
            ZmLog.warn(TAG, "[checkAndShareOutImagesByUri] images not support")
            commandRepository.alert(AlertContracts.AlertMessage(R.string.zm_alert_unsupported_format))
            return
        }

        if (grabAlert != null) {
            ZmLog.info(TAG, "[checkAndShareOutImagesByUri] show grab alert")
            grabAlert.also {
                val configAlert = ShareAlerts.AlertConfig(it.title, it.message, okCallback = {
                    shareOutSupportImages(supportUriList)
                    it.okCallback?.invoke()
                }, cancelCallback = {
                    it.cancelCallback?.invoke()
                })
                val alertRequest = AlertContracts.AlertRequest(
                    alertConfig = configAlert
                )
                commandRepository.alert(alertRequest)
            }
            return
        }

        ZmLog.info(TAG, "[checkAndShareOutImagesByUri] supportUriList:$supportUriList")
        shareOutSupportImages(supportUriList)
    }

    /**
     * The match is on the extension only and ignores case; Locale.ROOT keeps lowercasing the same
     * in every locale. With the webp flag on, ".webp" is accepted as well.
     * For example, "Report.PDF" passes whether the flag is on or off.
     */
    private fun isSupportedFile(path: String): Boolean {
        val lowerCasePath = path.lowercase(Locale.ROOT)
        return if (ShareFeatureFlags.isWebpEnabled) lowerCasePath.endsWith(".webp") || lowerCasePath.endsWith(
            ".pdf"
        ) || lowerCasePath.endsWith(".bmp") || lowerCasePath.endsWith(
            ".gif"
        ) || lowerCasePath.endsWith(".jpg") || lowerCasePath.endsWith(".png") || lowerCasePath.endsWith(
            ".jpeg"
        ) else lowerCasePath.endsWith(".pdf") || lowerCasePath.endsWith(".gif") || lowerCasePath.endsWith(
            ".bmp"
        ) || lowerCasePath.endsWith(".jpg") || lowerCasePath.endsWith(".png") || lowerCasePath.endsWith(
            ".jpeg"
        )
    }

    /**
     * A URI is kept by its MIME type when the resolver reports one, and by its display name's
     * extension when it does not. For example, a null type with the name "Photo.JPG" gives "jpg",
     * so the URI is kept. A name with no dot gives "", so it is dropped. Neither set contains
     * webp, whatever the feature flag says.
     */
    private fun filterSupportedImages(uriList: List<Uri>): List<Uri>? {
        val ctx = appContext ?: run {
            ZmLog.info(TAG, "[filterSupportedImages] context is null")
            return null
        }
        val suffixes = setOf("gif", "bmp", "jpg", "jpeg", "png")
        val types = setOf("image/gif", "image/bmp", "image/jpeg", "image/png")
        val resolver = ctx.contentResolver
        return uriList.filter { uri ->
            val type = resolver.getType(uri)
            // A reported MIME type decides on its own. A type outside the set drops the URI even
            // if its name has a listed extension.
            if (type != null) {
                val content = types.contains(type)
                return@filter content
            }
            // Without a MIME type, fall back to the display name's extension
            val cursor = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            // use closes the cursor. An empty cursor gives a null name, so the URI is rejected.
            // getColumnIndexOrThrow throws if the column is missing, and that exception ends the
            // filter and the job.
            val name = cursor?.use { c ->
                if (c.moveToFirst()) c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                else null
            }
            val ext = name?.substringAfterLast('.', "")?.lowercase(Locale.ROOT)
            return@filter ext != null && suffixes.contains(ext)
        }
    }

    /**
     * Clears and stops any current share, then picks the command by extension. Only happen() ends
     * this path; the image, URL, Zapp and screen paths do not call it.
     */
    private fun shareOutFileByPathNow(path: String, password: String?) {
        ZmLog.info(TAG, "[shareOutFileByPath] path:$path")
        commandRepository.reset()
        commandRepository.stop()
        // Lowercasing sends "Scan.PDF" to the PDF command. Every other supported file, including
        // .webp when the flag allows it, goes to the image command as a file URI.
        val lower = path.lowercase(Locale.ROOT)
        when {
            lower.endsWith(".pdf") -> {
                val command = ShareCommands.SharePdfCommand(path, password)
                commandRepository.execute(command)
            }

            else -> {
                val command = ShareCommands.ShareImagesCommand(listOf(Uri.fromFile(File(path))))
                commandRepository.execute(command)
            }
        }
        commandRepository.happen()
    }

    /**
     * Uses the same reset-then-stop order as the file path, but the URIs are passed on unchanged
     * rather than turned into file URIs.
     */
    private fun shareOutSupportImages(uriList: List<Uri>) {
        ZmLog.info(TAG, "[shareOutSupportImages] uriList:$uriList")
        commandRepository.reset()
        commandRepository.stop()
        val command = ShareCommands.ShareImagesCommand(uriList)
        commandRepository.execute(command)
    }

    /**
     * Only stop runs before execute here; reset is not called for URL shares.
     */
    private fun shareOutWebUrl(url: String) {
        ZmLog.info(TAG, "[shareOutWebUrl] url:$url")
        commandRepository.stop()
        val command = ShareCommands.ShareUrlCommand(url)
        commandRepository.execute(command)
    }

    /**
     * The URL is not validated. The only branch is whether a grab alert must confirm it first.
     */
    private fun checkAndShareOutWebUrlInstance(url: String, grabAlert: ShareAlerts.AlertConfig?) {
        if (grabAlert == null) {
            ZmLog.info(TAG, "[checkAndShareOutWebUrl] url:$url")
            shareOutWebUrl(url)
            return
        }

        ZmLog.info(TAG, "[checkAndShareOutWebUrl] show grab alert")
        grabAlert.also {
            val configAlert = ShareAlerts.AlertConfig(it.title, it.message, okCallback = {
                shareOutWebUrl(url)
                it.okCallback?.invoke()
            }, cancelCallback = {
                it.cancelCallback?.invoke()
            })
            val alertRequest = AlertContracts.AlertRequest(
                alertConfig = configAlert
            )
            commandRepository.alert(alertRequest)
        }
    }

    /**
     * Same pattern as the URL path: share at once when there is no alert config, otherwise share
     * from the alert's OK callback. Cancelling only runs the caller's cancel callback.
     */
    private fun checkAndShareOutZappInstance(
        container: FrameLayout, webview: WebView, grabAlert: ShareAlerts.AlertConfig? = null
    ) {
        if (grabAlert == null) {
            ZmLog.info(TAG, "[checkAndShareOutZapp]")
            shareOutZappDirectly(container, webview)
            return
        }

        ZmLog.info(TAG, "[checkAndShareOutZapp] show grab alert")
        grabAlert.also {
            val configAlert = ShareAlerts.AlertConfig(it.title, it.message, okCallback = {
                shareOutZappDirectly(container, webview)
                it.okCallback?.invoke()
            }, cancelCallback = {
                it.cancelCallback?.invoke()
            })
            val alertRequest = AlertContracts.AlertRequest(
                alertConfig = configAlert
            )
            commandRepository.alert(alertRequest)
        }
    }

    /**
     * The container and WebView go into the command as given. This helper neither reads nor
     * changes them.
     */
    private fun shareOutZappDirectly(container: FrameLayout, webview: WebView) {
        ZmLog.info(TAG, "[shareOutZappDirectly]")
        commandRepository.stop()
        val command = ShareCommands.ShareZappCommand(container, webview)
        commandRepository.execute(command)
    }

    /**
     * Same confirm-or-share pattern. Cancelling the alert leaves resultData unused and runs only
     * the caller's cancel callback.
     */
    private fun checkAndShareOutScreenInstance(
        resultData: Intent, grabAlert: ShareAlerts.AlertConfig?
    ) {
        if (grabAlert == null) {
            ZmLog.info(TAG, "[checkAndShareOutScreen]")
            startScreenShare(resultData)
            return
        }

        ZmLog.info(TAG, "[checkAndShareOutScreen] show grab alert")
        grabAlert.also {
            val configAlert = ShareAlerts.AlertConfig(it.title, it.message, okCallback = {
                startScreenShare(resultData)
                it.okCallback?.invoke()
            }, cancelCallback = {
                it.cancelCallback?.invoke()
            })
            val alertRequest = AlertContracts.AlertRequest(
                alertConfig = configAlert
            )
            commandRepository.alert(alertRequest)
        }
    }

    /**
     * Hands resultData straight to the repository. Unlike the other share paths, it calls neither
     * stop nor reset here.
     */
    private fun startScreenShare(resultData: Intent) {
        ZmLog.info(TAG, "[startScreenShare]")
        commandRepository.shareScreen(resultData)
    }
}
