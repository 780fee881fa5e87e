package us.zoom.uicommon.avatar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.prism.avatar.ZMPrismAvatarView
import us.zoom.proguard.AvatarCacheDirs
import us.zoom.proguard.AvatarColorProvider
import us.zoom.proguard.AvatarDrawable
import us.zoom.proguard.AvatarImageLoader
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.AvatarTarget
import us.zoom.proguard.AvatarViewHolder
import us.zoom.proguard.GroupAvatarRenderer
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ThemeColors
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * A lightweight controller for loading and displaying avatar images.
 * Uses [AvatarImageLoader] to load avatars and handles rendering on an [AvatarTarget].
 */
open class AvatarController protected constructor(
    private val context: Context,
    private val avatarHolder: AvatarTarget
) {

    // Requested avatar load URL (without Glide params)
    private var requestedUrl: String? = null

    // Latest avatar load URL; reset when new data is bound
    private var lastUrl: String? = null

    // Background resource ID for the avatar holder
    private var backgroundRes: Int = 0

    // CoroutineScope for managing the lifecycle of coroutines
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // Job for the loading process, allowing for cancellation
    private var loadJob: Job? = null

    // Last launched group load request, kept so it can be started again
    private var groupRequest: (() -> Unit)? = null

    // Group load cancelled by detach, restarted on the next attach
    private var pausedGroupLoad: (() -> Unit)? = null

    // The target for loading the avatar image into the avatar holder
    private val imageTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // A result is applied only while lastUrl still matches the requested URL. bind() sets
            // lastUrl to null, so a load started before a later bind is dropped unless that bind
            // starts a new load.
            if (!StringUtils.isEqual(lastUrl, requestedUrl)) {
                return
            }

            // 0 means no background; otherwise the image is wrapped so the background color shows
            // behind it.
            if (backgroundRes == 0) {
                avatarHolder.setDrawable(resource)
            } else {
                val avatarDrawable = AvatarDrawable(resource)
                avatarDrawable.setBackgroundColor(context.getColor(backgroundRes))
                avatarHolder.setAvatarDrawable(avatarDrawable)
            }

        }

        override fun onLoadCleared(placeholder: Drawable?) {
            if (!StringUtils.isEqual(lastUrl, requestedUrl)) {
                return
            }
            ZmLog.d(TAG, "[onLoadCleared] clear load.")
            avatarHolder.setDrawable(null)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            if (!StringUtils.isEqual(lastUrl, requestedUrl)) {
                return
            }
            ZmLog.d(TAG, "[onLoadFailed] load failed.")
            avatarHolder.setDrawable(null)
        }
    }

    // The currently active AvatarBuilder, used for attach/detach listener logic
    private var currentBuilder: AvatarBuilder? = null

    /**
     * The listener is registered once per controller. Attach and detach are first forwarded to
     * onAttach/onDetach and then to the current builder's listener.
     */
    init {
        this.avatarHolder.setOnAttachStateChangeListener(
            object : AvatarTarget.AttachStateListener {
                override fun onAttachedToWindow() {
                    this@AvatarController.onAttach()
                    pausedGroupLoad?.let {
                        pausedGroupLoad = null
                        it.invoke()
                    }
                    currentBuilder?.listener?.onAttached(this@AvatarController)
                }

                override fun onDetachedFromWindow() {
                    this@AvatarController.onDetach()
                    // Detach cancels a running group load so it does not render into a view that
                    // has left the window; it is started again on the next attach.
                    pausedGroupLoad = if (loadJob?.isActive == true) groupRequest else null
                    loadJob?.cancel()
                    loadJob = null
                    currentBuilder?.listener?.onDetached()
                }
            }
        )
    }

    // Optional: Override to provide an icon ImageView for showing additional information (e.g., private channel icon).
    protected open fun getImageView(): ImageView? {
        return null
    }

    // Optional: Override to provide a custom placeholder drawable based on background color and emoji ID.
    // Default implementation returns null.
    protected open fun createPlaceholderDrawable(bgColor: Int, emojiId: String): Drawable? {
        return null
    }

    /**
     * Binds data from a [AvatarBuilder] to the avatar view.
     * - Chooses the correct image (local, URL, or resource).
     * - Handles channel icon if active.
     * - Updates attachment listener lifecycle.
     */
    open fun bind(builder: AvatarBuilder) {
        // Cleared first so callbacks from an earlier loadAvatar() are ignored if this bind shows a
        // placeholder, a resource or nothing.
        lastUrl = null
        pausedGroupLoad = null
        loadJob?.cancel()
        loadJob = null

        val isChannelActive = builder.isActive
        avatarHolder.setNameAndColor(builder.name, builder.colorSeed)

        // Sources are checked in this order: channel emoji, drawable resource, icon URL, local
        // path. An inactive builder clears the image and hides the holder.
        if (isChannelActive) {
            val channelEmojiId = builder.channelIconId
            if (!channelEmojiId.isNullOrEmpty()) {
                val bgColor = builder.backgroundColor
                    ?: AvatarColorProvider.colorFor(context, builder.colorSeed)

                val placeholder = createPlaceholderDrawable(bgColor, channelEmojiId)
                // When the override returns null, such as the default, the holder keeps its
                // current drawable.
                if (placeholder != null) {
                    avatarHolder.setDrawable(placeholder)
                }
            } else if (builder.resourceId != -1) {
                val avatarDrawable =
                    AvatarDrawable(ContextCompat.getDrawable(context, builder.resourceId)!!)
                avatarDrawable.setBackgroundColor(
                    builder.backgroundColor ?: AvatarColorProvider.colorFor(
                        context,
                        builder.colorSeed
                    )
                )
                avatarHolder.setAvatarDrawable(avatarDrawable)
            } else if (!builder.iconUrl.isNullOrEmpty()) {
                // A URL load uses builder.signature as is, with no timestamp fallback, unlike the
                // local-path branch.
                loadAvatar(builder.iconUrl, builder.signature)
            } else if (!builder.localPath.isNullOrEmpty()) {
                val finalPath = resolvePath(builder.localPath)
                val signature = getSignatureKey(builder)
                loadAvatar(finalPath, signature)
            } else {
                avatarHolder.setDrawable(null)
            }
        } else {
            avatarHolder.setDrawable(null)
        }

        avatarHolder.setHidden(!isChannelActive)

        applyIcon(builder.showIcon, builder.iconRes)

        updateAttachListener(builder)
    }

    protected fun getContext(): Context {
        return this.context
    }

    fun refresh() {
        avatarHolder.invalidate()
    }

    // Returns the AvatarTarget that this controller is bound to.
    fun getAvatarHolder(): AvatarTarget {
        return avatarHolder
    }

    private fun updateAttachListener(builder: AvatarBuilder?) {
        // The outgoing listener gets onDetached before it is replaced while the view is attached,
        // keeping attach and detach calls paired. If the view is not attached yet, onAttached
        // comes later from the attach-state listener.
        if (avatarHolder.isAttachedToWindow()) {
            currentBuilder?.listener?.onDetached()
        }
        currentBuilder = builder

        if (avatarHolder.isAttachedToWindow()) {
            currentBuilder?.listener?.onAttached(this)
        }
    }

    /**
     * Retrieves the signature key for the given [AvatarBuilder].
     * If no signature is provided, it uses the last modified time of the associated file.
     *
     * @param builder The [AvatarBuilder] object.
     * @return The signature string to be used for cache invalidation.
     */
    private fun getSignatureKey(builder: AvatarBuilder): String {
        // An explicit signature always wins over timestamps.
        if (!builder.signature.isNullOrEmpty()) {
            return builder.signature!!
        }

        // A lastModified of 0 means unset and falls back to the file's modification time. A
        // missing file gives 0, so the key becomes "0".
        val effectiveLastModified = if (builder.lastModified != 0L) {
            builder.lastModified
        } else {
            getFileLastModified(builder.localPath)
        }

        return effectiveLastModified.toString()
    }

    /**
     * Loads multiple avatars from [paramsList] concurrently and displays the rendered result as a group avatar.
     */
    @JvmOverloads
    fun showAvatarGroup(
        paramsList: List<AvatarBuilder>?,
        localPath: String? = null,
        placeholder: Int = R.drawable.zm_ic_avatar_group_placeholder,
        backgroundRes: Int,
        onCacheSuccess: ((String) -> Unit)? = null
    ) {
        // Group mode has no single builder, so the previous builder's listener gets onDetached and
        // no listener stays registered.
        updateAttachListener(null)
        pausedGroupLoad = null
        lastUrl = null

        // 1. Show placeholder immediately
        if (placeholder != -1) {
            val avatarDrawable = AvatarDrawable(ContextCompat.getDrawable(context, placeholder)!!)
            avatarDrawable.setBackgroundColor(
                ThemeColors.get().colorFor(context, backgroundRes)
            )
            avatarHolder.setAvatarDrawable(avatarDrawable)
        }

        if (paramsList.isNullOrEmpty()) {
            ZmLog.w(TAG, "[showAvatarGroup] Empty params list, nothing to load")
            return
        }

        // 2. Try loading from local path first
        if (!localPath.isNullOrEmpty() && File(localPath).exists()) {
            ZmLog.d(TAG, "[showAvatarGroup] Loading cached bitmap from: $localPath")
            val signatureKey = getFileLastModified(localPath).toString()
            loadJob?.cancel()
            loadJob = null
            loadAvatar(localPath, signatureKey, backgroundRes)
            return
        }

        // 3. Load up to three avatars concurrently
        val validParams = paramsList.take(3)
        val count = validParams.size
        ZmLog.d(TAG, "[showAvatarGroup] Loading $count avatars concurrently")

        // Only one group load runs at a time; a new request cancels the previous one.
        groupRequest = { showAvatarGroup(paramsList, localPath, placeholder, backgroundRes, onCacheSuccess) }
        loadJob?.cancel()
        loadJob = scope.launch {
            try {
                // Each load runs in parallel on IO, and awaitAll keeps the input order, so
                // drawables[i] belongs to validParams[i]. A failed image resumes with null instead
                // of throwing, so one bad avatar does not abort the group.
                val drawables = validParams.map { params ->
                    async(Dispatchers.IO) {
                        loadAvatarDrawable(params)
                    }
                }.awaitAll()

                // The job can be cancelled by a newer group request or by detach after the loads
                // finish; a stale group must not be rendered.
                if (!isActive) return@launch
                ZmLog.d(TAG, "[showAvatarGroup] All $count drawables loaded successfully")
                handleGroupSuccessfulLoad(validParams, drawables, localPath, backgroundRes, onCacheSuccess)
            } catch (e: Exception) {
                // ensureActive() rethrows when the job was cancelled, so a cancellation caught by
                // the generic catch is propagated instead of being logged as a load failure.
                ensureActive()
                ZmLog.e(TAG, "[showAvatarGroup] Failed to load multiple avatars: ${e.message}")
            }
        }
    }

    /**
     * Loads a single avatar drawable suspendably.
     */
    private suspend fun loadAvatarDrawable(builder: AvatarBuilder): Drawable? =
        withContext(Dispatchers.IO) {
            val url = getCacheKey(builder)
            if (url.isNullOrEmpty()) return@withContext null
            val signature = getSignatureKey(builder)
            // The listener resumes the continuation exactly once, with either the drawable or
            // null.
            suspendCoroutine {
                AvatarImageLoader.load(
                    context, url,
                    avatarHolder.getImageSize(), avatarHolder.getImageSize(),
                    signature, DrawableLoadListener(it, builder, url)
                )
            }
        }

    private fun getCacheKey(builder: AvatarBuilder): String? {
        return when {
            !builder.iconUrl.isNullOrEmpty() -> builder.iconUrl
            !builder.localPath.isNullOrEmpty() -> resolvePath(builder.localPath)
            else -> null
        }
    }

    private fun resolvePath(path: String?): String? {
        if (path.isNullOrEmpty()) return null

        var finalPath = path

        // A path that contains "/" but not "/data" and does not exist is treated as relative to
        // the avatar cache root. For example, "avatars/a.png" becomes rootPath + "avatars/a.png".
        // No separator is inserted. Paths without "/" are returned unchanged.
        if (finalPath?.contains("/") == true && !finalPath.contains("/data") && !File(finalPath)
                .exists()
        ) {
            val rootPath = AvatarCacheDirs.getRootPath()
            if (!StringUtils.isEmpty(rootPath)) {
                finalPath = rootPath + finalPath
            }
        }

        return finalPath
    }

    private suspend fun handleGroupSuccessfulLoad(
        paramsList: List<AvatarBuilder>,
        drawableList: List<Drawable?>,
        localPath: String? = null,
        backgroundRes: Int,
        onCacheSuccess: ((String) -> Unit)? = null
    ) {
        val bitmap = withContext(Dispatchers.Default) {
            // Guards the index-based pairing below; each item needs its own drawable.
            if (paramsList.size != drawableList.size) {
                ZmLog.e(
                    TAG,
                    "[showAvatarGroup] Something wrong, size not match, paramsList.size: %d, drawableList.size: %d",
                    paramsList.size,
                    drawableList.size
                )
                return@withContext null
            }

            // A null drawable is still passed with the member's name and color seed, so the member
            // keeps its place in the group.
            val items = paramsList.mapIndexed { index, params ->
                AvatarItem(drawableList[index], params.name, params.colorSeed)
            }
            GroupAvatarRenderer.render(context, items, avatarHolder.getGroupSize(), false)
        }

        if (bitmap == null) {
            ZmLog.e(TAG, "[showAvatarGroup] Failed to create avatar bubble bitmap")
            return
        }

        // The composite is shown before it is written to disk, so disk I/O never delays display.
        val bitmapDrawable = BitmapDrawable(context.resources, bitmap)
        val avatarDrawable = AvatarDrawable(bitmapDrawable)
        avatarDrawable.setBackgroundColor(context.getColor(backgroundRes))
        avatarHolder.setAvatarDrawable(avatarDrawable)

        // Without a localPath the composite is only displayed and is not cached.
        if (localPath.isNullOrEmpty()) return
        saveBitmapToLocal(bitmap, localPath, onCacheSuccess)
    }

    private suspend fun saveBitmapToLocal(
        bitmap: Bitmap,
        localPath: String,
        onCacheSuccess: ((String) -> Unit)? = null
    ) {

        withContext(Dispatchers.IO) {
            try {
                val file = File(localPath)
                file.parentFile?.mkdirs()

                // PNG is lossless, so the quality argument has no effect.
                val written = java.io.FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                if (!written) {
                    file.delete()
                    ZmLog.e(TAG, "[saveBitmapToLocal] Failed to encode bitmap to $localPath")
                    return@withContext
                }

                ZmLog.d(TAG, "[saveBitmapToLocal] Successfully saved bitmap to: $localPath")
                onCacheSuccess?.let {
                    // onCacheSuccess always runs on the main thread, even though the write happens
                    // on IO.
                    withContext(Dispatchers.Main) {
                        it.invoke(localPath)
                    }
                }
            } catch (e: Exception) {
                // A failed write is only logged; the displayed avatar stays and onCacheSuccess is
                // not called.
                ZmLog.e(TAG, "[saveBitmapToLocal] Error saving bitmap to $localPath: ${e.message}")
            }
        }
    }

    /**
     * Get file last modify time.
     */
    private fun getFileLastModified(path: String?): Long {
        // File.lastModified() also returns 0 for a missing file, so 0 means the same thing on both
        // paths.
        if (path.isNullOrEmpty()) return 0
        return try {
            File(path).lastModified()
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Start loading an avatar image from a URL and display it.
     */
    private fun loadAvatar(url: String?, signatureKey: String?, backgroundRes: Int = 0) {
        ZmLog.d(TAG, "[loadAvatar] url: %s", url)

        if (url.isNullOrEmpty()) return

        requestedUrl = url
        lastUrl = url
        // Single-avatar loads pass 0, so a background from a group load does not carry over.
        this.backgroundRes = backgroundRes

        AvatarImageLoader.load(
            context,
            imageTarget,
            url,
            avatarHolder.getImageSize(),
            avatarHolder.getImageSize(),
            signatureKey,
            null
        )
    }

    /**
     * Displays or hides the icon in the given image view.
     */
    private fun applyIcon(show: Boolean, iconRes: Int) {
        getImageView()?.run {
            // An iconRes of 0 hides the icon even when show is true.
            if (show && iconRes != 0) {
                visibility = View.VISIBLE
                setImageResource(iconRes)
                contentDescription = this@AvatarController.context.getString(
                    R.string.zm_mm_lbl_private_channel_293713
                )
            } else {
                visibility = View.GONE
            }
        }
    }

    interface AttachListener {
        /**
         * Callback when the view is attached to a window.
         * Use this to start tasks like registering listeners, loading data, or animating.
         */
        fun onAttached(controller: AvatarController)

        /**
         * Callback when the view is detached from the window.
         * Use this to stop tasks like unregistering listeners or cancelling ongoing work.
         */
        fun onDetached()
    }

    protected open fun onAttach() {}
    protected open fun onDetach() {}

    /**
     * isActive is fixed at construction; when it is false, bind() ignores every other field and
     * hides the avatar.
     */
    class AvatarBuilder(val isActive: Boolean) {

        var name: String? = null
            private set

        var colorSeed: String? = null
            private set

        var iconUrl: String? = null
            private set

        var localPath: String? = null
            private set

        var signature: String? = null
            private set


        /**
         * 0 means unset, so the signature falls back to the file's modification time.
         */
        var lastModified: Long = 0
            private set

        /**
         * -1 marks "no resource", because bind() compares against -1, not 0.
         */
        var resourceId: Int = -1
            private set

        var channelIconId: String? = null
            private set

        var backgroundColor: Int? = null
            private set

        var listener: AttachListener? = null
            private set

        var showIcon: Boolean = false
            private set

        var iconRes: Int = 0
            private set

        // --- Builder-style setters ---

        fun withName(name: String?, colorSeed: String?) = apply {
            this.name = name
            this.colorSeed = colorSeed
        }

        /**
         * Sets the user's last modified timestamp, used for cache invalidation.
         */
        fun withLastModified(lastModified: Long) = apply {
            this.lastModified = lastModified
        }

        /**
         * This overwrites any color seed set by withName.
         */
        fun withResource(resId: Int, colorSeed: String?) = apply {
            this.resourceId = resId
            this.colorSeed = colorSeed
        }

        /**
         * Sets the group or channel icon information.
         * This is typically used in scenarios where a custom icon is provided instead of standard avatar images.
         */
        fun withChannelIcon(channelIconId: String?, backgroundColor: Int) = apply {
            // This also sets backgroundColor, so a later withBackgroundColor call overrides it.
            this.channelIconId = channelIconId
            this.backgroundColor = backgroundColor
        }

        /**
         * Sets the background color for the avatar view.
         */
        fun withBackgroundColor(backgroundColor: Int) = apply {
            this.backgroundColor = backgroundColor
        }

        fun withIconUrl(iconUrl: String?) = apply {
            this.iconUrl = iconUrl
        }

        /**
         * Sets the local path for the avatar image.
         * If an iconUrl is also present, the iconUrl takes precedence.
         */
        fun withLocalPath(localPath: String?) = apply {
            this.localPath = localPath
        }

        /**
         * Sets the signature key for cache invalidation across different avatar sources (URL or local path).
         */
        fun withSignature(signature: String?) = apply {
            this.signature = signature
        }

        fun withListener(listener: AttachListener) = apply {
            this.listener = listener
        }

        fun withIcon(showIcon: Boolean, iconRes: Int) = apply {
            this.showIcon = showIcon
            this.iconRes = iconRes
        }
    }

    /**
     * Listener to handle image loading events for an avatar drawable.
     *
     * - On success, resumes the coroutine with the loaded [Drawable].
     * - On failure, logs an error with the builder's JID and resumes with `null`.
     *
     * @param continuation Coroutine continuation to resume after load completion.
     * @param builder The [AvatarBuilder] providing the JID for logging.
     * @param url The URL of the avatar being loaded, used for logging.
     */
    private class DrawableLoadListener(
        private val continuation: Continuation<Drawable?>,
        private val builder: AvatarBuilder,
        private val url: String?,
    ) : RequestListener<Drawable> {

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            continuation.resume(resource)
            // Returning true consumes the event under Glide's RequestListener contract, so the
            // continuation is the only consumer of the result.
            return true
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean,
        ): Boolean {
            ZmLog.e(
                TAG,
                "[loadAvatarDrawable] Failed to load avatar for jid: %s, url: %s error: %s",
                builder.colorSeed,
                url,
                e?.message
            )
            continuation.resume(null)
            return true
        }
    }

    companion object {
        private const val TAG = "AvatarController"

        /**
         * Returns an [AvatarController] instance associated with the given [ZMPrismAvatarView].
         *
         * - If an existing controller is already attached to the view (via tag), it will be reused.
         * - Otherwise, a new [AvatarController] will be created.
         *
         * This ensures that a single avatar view does not have multiple controllers attached.
         */
        @JvmStatic
        fun from(avatarView: ZMPrismAvatarView): AvatarController {
            // Retrieve existing controller from the view's tag
            val existing = avatarView.getTag(R.id.avatar_controller_tag)
            // Reusing the tagged controller keeps one attach-state listener and one coroutine
            // scope per view.
            if (existing is AvatarController) return existing

            // Create a new controller if none exists
            val controller = AvatarController(
                avatarView.context,
                AvatarViewHolder(avatarView)
            )

            // Tag the view with the controller for future reuse
            avatarView.setTag(R.id.avatar_controller_tag, controller)
            return controller
        }
    }
}
