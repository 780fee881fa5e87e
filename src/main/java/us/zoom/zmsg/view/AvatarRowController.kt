/*
 * Fills a row avatar view with at most five avatars. Callers build an AvatarBuilder per person or
 * group, using toAvatarBuilder or toGroupAvatarBuilder. showAvatarRowByParamsList first paints the
 * row straight away from cached drawables, then loads every drawable at once on IO and swaps in
 * the whole row only after every load has finished. Three fields are shared between calls: a
 * generation counter, the current loadJob and a drawable cache keyed by joinAvatarFields. Each new
 * call, clear and view detach cancel the running load, and new calls and clear also bump the
 * generation, so a stale batch never reaches the view.
 */
package us.zoom.zmsg.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestListener
import com.belrozo.videobox.ptapp.IMProtos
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
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import us.zoom.prism.avatar.group.ZMPrismAvatarRowView
import us.zoom.proguard.AvatarCacheDirs
import us.zoom.proguard.AvatarColorProvider
import us.zoom.proguard.AvatarDrawable
import us.zoom.proguard.AvatarImageLoader
import us.zoom.proguard.AvatarRowItem
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.LocalPathUrlUtil
import us.zoom.proguard.MucAvatarHelper
import us.zoom.proguard.StringUtils
import us.zoom.proguard.TextAvatarDrawable
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R
import us.zoom.zmsg.model.ZmBuddyMetaInfo
import us.zoom.zmsg.ptapp.jnibean.ZoomGroup

/**
 * Controller for loading and displaying multiple avatars in a ZMPrismAvatarRowView.
 * Uses a generation counter + Job.cancel() for race condition protection.
 * Avatars are loaded asynchronously and the loaded ones are displayed only after all are ready (atomic UI update).
 */
class AvatarRowController(
    private val context: Context,
    private val avatarRow: ZMPrismAvatarRowView,
) {

    companion object {
        private const val LOG_TAG = "AvatarRowController"
    }

    // Generation counter to invalidate stale coroutines.
    private var generation: Long = 0

    // Single Job for the whole load operation.
    private var loadJob: Job? = null

    /**
     * The Main dispatcher makes the launched body, including handleGroupSuccessfulLoad, touch the
     * view on the main thread. SupervisorJob keeps one failed launch from cancelling the scope for
     * later loads.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Holds only the drawables of the last batch that fully completed, keyed by joinAvatarFields.
     * It is replaced whole, never merged, and is read to pre-paint the next call.
     */
    private var avatarDrawables: Map<String, Drawable?> = mapOf()

    // Cancel jobs when detached from window
    init {
        avatarRow.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Do nothing
            }

            // Cancels without bumping generation. The cancelled job then ends through the
            // CancellationException path in its catch block. Nothing reloads on reattach, so the
            // row keeps whatever was last set.
            override fun onViewDetachedFromWindow(v: View) {
                loadJob?.cancel()
                loadJob = null
            }
        })

    }

    /**
     * Load and display avatars for the given [paramsList], avatars are loaded concurrently.
     * The entire row is only updated to UI once all avatars have loaded successfully.
     * If params is empty, there is nothing to load.
     *
     */
    fun showAvatarRowByParamsList(
        paramsList: List<AvatarBuilder>?,
        totalCount: Int
    ) {
        // Returns before cancelling or repainting, so an earlier row and any load in flight stay
        // as they are.
        if (paramsList.isNullOrEmpty()) {
            ZmLog.warn(LOG_TAG, "[showAvatarRowByParamsList] Empty params list, nothing to load")
            return
        }

        // Take only the first 5
        val avatarParamsList = paramsList.take(5)

        // show every param first with its previously loaded drawable, if any
        val avatarList = ArrayList<AvatarRowItem>(avatarParamsList.size)
        // A builder whose key matches one from the last completed batch shows its old drawable at
        // once, so re-showing the same people does not flicker. Unknown keys get a null drawable
        // until the load finishes.
        for (avatarParams in avatarParamsList) {
            avatarList.add(
                AvatarRowItem(
                    avatarDrawables[joinAvatarFields(avatarParams)],
                    avatarParams.name,
                    avatarParams.colorSeed,
                )
            )
        }

        // load current items
        generation++
        val currentGeneration = generation
        // Cancels the previous batch before the new pre-paint. A batch that still resumes after
        // awaitAll is then stopped by the generation check below.
        loadJob?.cancel()
        avatarRow.setAvatars(avatarList, totalCount)

        val paramsSize = avatarParamsList.size
        ZmLog.info(LOG_TAG, "[showAvatarRowByParamsList] Loading $paramsSize avatars concurrently")
        loadJob = scope.launch {
            try {
                // One async per builder, each a child of loadJob, so cancelling loadJob cancels
                // every pending load. A thrown exception in any child makes awaitAll throw, and
                // the whole batch is dropped.
                val deferredList = avatarParamsList.map { params ->
                    async(Dispatchers.IO) { loadAvatarDrawable(params) }
                }

                // The results keep the order of avatarParamsList, so index i belongs to builder i.
                // A load that fails in Glide yields null here rather than an exception.
                val iconDrawables = deferredList.awaitAll()

                // generation differs when a newer show call or clear ran while this batch was
                // suspended.
                if (!isActive || currentGeneration != generation) {
                    return@launch
                }

                ZmLog.info(
                    LOG_TAG,
                    "[showAvatarRowByParamsList] All $paramsSize drawables loaded successfully"
                )

                handleGroupSuccessfulLoad(avatarParamsList, iconDrawables, totalCount)
            } catch (e: Exception) {
                // Rethrows if the job was cancelled, so cancellation is not logged as an error. On
                // other failures the pre-painted row and the cache stay unchanged.
                ensureActive()
                ZmLog.error(
                    LOG_TAG,
                    "[showAvatarRowByParamsList] Failed to load multiple avatars: ${e.message}"
                )
            }
        }
    }

    /**
     * Paint the avatar row for the given [buddyMetaInfoList].
     */
    fun showAvatarRow(buddyMetaInfoList: List<ZmBuddyMetaInfo>?, totalCount: Int) {
        if (buddyMetaInfoList.isNullOrEmpty()) {
            ZmLog.warn(LOG_TAG, "[showAvatarRow] Empty buddy list, nothing to load")
            return
        }
        // Trimming before mapping avoids building builders that would be dropped by the same limit
        // of five.
        val avatarParamsList = buddyMetaInfoList.take(5)
        showAvatarRowByParamsList(avatarParamsList.map { toAvatarBuilder(it) }, totalCount)
    }

    /**
     * Clear all avatars and cancel any pending load operations.
     */
    fun clear() {
        // Bumping generation invalidates a batch already past cancellation. The drawable cache is
        // kept, so a later show can still pre-paint from it.
        generation++
        loadJob?.cancel()
        loadJob = null
        avatarRow.setAvatars(emptyList(), 0)
    }

    /**
     * A non-empty iconUrl wins over localPath. Only localPath goes through cache-root resolution.
     */
    private fun resolveIconUrl(param: AvatarBuilder): String? {
        return when {
            !param.iconUrl.isNullOrEmpty() -> param.iconUrl
            !param.localPath.isNullOrEmpty() -> resolveLocalPath(param.localPath)
            else -> null
        }
    }

    /**
     * The checks run in order: channel icon text first, then a resource id, then a URL or local
     * path. Missing inputs and failed loads return null instead of throwing, so one bad avatar
     * leaves a gap rather than failing the batch.
     */
    private suspend fun loadAvatarDrawable(param: AvatarBuilder): Drawable? {
        return withContext(Dispatchers.IO) {
            return@withContext when {
                // TextAvatarDrawable
                !param.channelIconId.isNullOrEmpty() -> {
                    // Uses the explicit background colour from setChannelIcon when set, otherwise
                    // a colour derived from colorSeed.
                    return@withContext TextAvatarDrawable(
                        param.backgroundColor ?: AvatarColorProvider.getColor(context, param.colorSeed),
                        param.channelIconId
                    )
                }
                // image resource Drawable
                param.resourceId != -1 -> {
                    // getDrawable can return null for a missing resource, which leaves an empty
                    // slot.
                    val drawable = ContextCompat.getDrawable(context, param.resourceId)
                    if (drawable == null) return@withContext null
                    AvatarDrawable(drawable).apply {
                        setBackgroundColor(AvatarColorProvider.getColor(context, param.colorSeed))
                    }
                }

                // remote icon Drawable
                else -> {
                    val iconUrl = resolveIconUrl(param)
                    if (iconUrl.isNullOrEmpty()) {
                        // nothing to load from
                        return@withContext null
                    }
                    // Passed to the loader as the cache signature, so a new signature,
                    // lastModified or path makes it fetch a fresh image instead of reusing a
                    // cached one.
                    val cacheSignature = resolveCacheKey(param)
                    val size = avatarRow.getSingleSize()

                    // Bridges the loader's callbacks into this coroutine. Each callback resumes
                    // exactly once, and returning true tells Glide the listener has handled the
                    // result, so the target is not notified.
                    return@withContext suspendCoroutine { continuation ->
                        AvatarImageLoader.load(
                            context,
                            iconUrl,
                            size,
                            size,
                            cacheSignature,
                            object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable?>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    ZmLog.error(
                                        LOG_TAG,
                                        "[loadAvatarDrawable] Failed to load avatar for jid: %s, url: %s error: %s",
                                        param.colorSeed,
                                        iconUrl,
                                        e?.message
                                    )
                                    // Resuming with null keeps the failure local to this avatar.
                                    continuation.resume(null)
                                    return true
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable?>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    continuation.resume(resource)
                                    return true
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Atomically update UI with all loaded avatars at once.
     * Only called if all avatars loaded successfully and generation still matches.
     */
    private fun handleGroupSuccessfulLoad(
        paramsList: List<AvatarBuilder>,
        drawableList: List<Drawable?>,
        totalNum: Int
    ) {
        // On a size mismatch neither the cache nor the row changes.
        if (paramsList.size != drawableList.size) {
            ZmLog.error(
                LOG_TAG,
                "[handleGroupSuccessfulLoad] Something wrong, size not match, paramsList.size: %d, drawableList.size: %d",
                paramsList.size,
                drawableList.size
            )
            return
        }

        // Builders not in this batch drop out of the cache here.
        avatarDrawables = paramsList.mapIndexed { index, param ->
            joinAvatarFields(param) to drawableList[index]
        }.toMap()

        val avatarList = paramsList.mapIndexed { index, param ->
            AvatarRowItem(drawableList[index], param.name, param.colorSeed)
        }

        avatarRow.setAvatars(avatarList, totalNum)
    }

    /**
     * Builds a cache key from every field that affects the drawable, joined with "#". For example,
     * name "Ann", colorSeed "j1", iconUrl "u" and signature "s1" give "Ann#j1###-1#u##s1".
     * accountStatus is not part of the key.
     */
    private fun joinAvatarFields(param: AvatarBuilder): String {
        return listOf(
            param.name ?: "",
            param.colorSeed ?: "",
            param.channelIconId ?: "",
            param.backgroundColor?.toString() ?: "",
            param.resourceId.toString(),
            param.iconUrl ?: "",
            param.localPath ?: "",
            when {
                // The cache key is only added when there is a URL or path to load. Resource and
                // text avatars get an empty last field.
                !param.iconUrl.isNullOrEmpty() -> resolveCacheKey(param)
                !param.localPath.isNullOrEmpty() -> resolveCacheKey(param)
                else -> ""
            } // cache key
        ).joinToString("#")
    }

    /**
     * Prefers a non-empty signature, then a non-zero lastModified, then the URL form of localPath,
     * and converts the winner to a string. For example, a null signature with lastModified 1700
     * gives "1700".
     */
    private fun resolveCacheKey(param: AvatarBuilder) =
        param.signature?.takeIf { it.isNotEmpty() } ?: {
            if (param.lastModified == 0L) {
                LocalPathUrlUtil.toUrl(param.localPath)
            } else {
                param.lastModified
            }
        }()
            .toString()

    private fun resolveLocalPath(localPath: String?): String? {
        if(localPath.isNullOrEmpty()) {
            return null
        }
        val trimmedPath = localPath.trim { it <= ' ' }
        // Only absolute paths outside /data are rewritten, and only when the file does not exist
        // as given.
        if (trimmedPath.startsWith("/") && !trimmedPath.startsWith("/data")) {
            val file = File(localPath)
            if (!file.exists()) {
                val cacheRoot = AvatarCacheDirs.getRootPath()
                if (!StringUtils.isEmptyOrNull(cacheRoot)) {
                    // For example, a missing "/avatars/a.png" becomes the cache root followed by
                    // "/avatars/a.png".
                    return "$cacheRoot$trimmedPath"
                }
            }
        }
        // The path is returned untrimmed when no rewrite applies.
        return localPath
    }
    /**
     * Branch order matters: the room-contact test runs before the room-device and extend-email
     * tests. Photos are loaded through a URL built from avatarLocalPath, with the raw path kept
     * alongside it for the cache key.
     */
    fun toAvatarBuilder(buddyMetaInfo: ZmBuddyMetaInfo): AvatarBuilder {
        val avatarBuilder = AvatarBuilder(buddyMetaInfo.accountStatus)
        when {
            // Zoom room
            buddyMetaInfo.isZoomRoomContact() -> {
                if (!StringUtils.isEmptyOrNull(buddyMetaInfo.avatarPath)) {
                    avatarBuilder
                        .setNameAndColorSeed(buddyMetaInfo.screenName, buddyMetaInfo.jid)
                        .setLocalPath(buddyMetaInfo.avatarLocalPath)
                        .setIconUrl(LocalPathUrlUtil.toUrl(buddyMetaInfo.avatarLocalPath))
                } else {
                    avatarBuilder
                        .setResourceIdAndColorSeed(R.drawable.zm_room_icon, buddyMetaInfo.jid)
                }
            }

            // room device
            buddyMetaInfo.getIsRoomDevice() -> {
                avatarBuilder
                    .setResourceIdAndColorSeed(R.drawable.zm_room_device_icon, buddyMetaInfo.jid)
            }

            // extend email contact
            buddyMetaInfo.ismIsExtendEmailContact() -> {
                // With no color seed, the background colour comes from AvatarColorProvider given
                // null.
                avatarBuilder
                    .setResourceIdAndColorSeed(R.drawable.zm_extend_email_icon, null)
            }

            else -> {
                avatarBuilder
                    .setNameAndColorSeed(buddyMetaInfo.screenName, buddyMetaInfo.jid)
                    .setLocalPath(buddyMetaInfo.avatarLocalPath)
                    .setIconUrl(LocalPathUrlUtil.toUrl(buddyMetaInfo.avatarLocalPath))
            }
        }

        return avatarBuilder
    }

    /**
     * Mutable holder with fluent setters and private property setters. A resourceId of -1 means
     * "no resource" to loadAvatarDrawable. A channelIconId outranks resourceId there, even when
     * both are set.
     */
    class AvatarBuilder(
        val accountStatus: Int,
    ) {
        var name: String? = null
            private set
        var colorSeed: String? = null
            private set
        var localPath: String? = null
            private set
        var iconUrl: String? = null
            private set
        var signature: String? = null
            private set
        var lastModified: Long = 0L
            private set

        fun setNameAndColorSeed(name: String?, colorSeed: String?): AvatarBuilder {
            this.name = name
            this.colorSeed = colorSeed
            return this
        }

        fun setLocalPath(localPath: String?): AvatarBuilder {
            this.localPath = localPath
            return this
        }

        fun setSignature(signature: String?): AvatarBuilder {
            this.signature = signature
            return this
        }
        fun setLastModified(lastModified: Long): AvatarBuilder {
            this.lastModified = lastModified
            return this
        }


        fun setIconUrl(iconUrl: String?): AvatarBuilder {
            this.iconUrl = iconUrl
            return this
        }

        var backgroundColor: Int? = null
            private set
        var channelIconId: String? = null
            private set

        /**
         * Leaves name untouched but overwrites colorSeed, including with null.
         */
        fun setResourceIdAndColorSeed(resourceId: Int, colorSeed: String?): AvatarBuilder {
            this.resourceId = resourceId
            this.colorSeed = colorSeed
            return this
        }

        fun setChannelIcon(iconId: String?, backgroundColor: Int): AvatarBuilder {
            this.channelIconId = iconId
            this.backgroundColor = backgroundColor
            return this
        }


        var resourceId: Int = -1
            private set
    }
    /**
     * Name and colorSeed are always set from the group first. Most branches then replace the seed
     * with null through setResourceIdAndColorSeed.
     */
    fun toGroupAvatarBuilder(
        group: ZoomGroup,
        messengerInst: IMessengerInst,
    ): AvatarBuilder {
        val groupId: String = group.getGroupID()
        val avatar: IMProtos.ChannelIconInfo? = group.getChannelIconInfo()
        val avatarBuilder = AvatarBuilder(0)
        avatarBuilder.setNameAndColorSeed(group.getGroupName(), groupId)
        when {
            group.isBroadcast() -> {
                avatarBuilder.setResourceIdAndColorSeed(R.drawable.zm_ic_announcement, null)
            }
            group.isRoom() -> {
                if (group.isZccChannel()) {
                    avatarBuilder.setResourceIdAndColorSeed(R.drawable.zm_ic_avatar_zcc_channel, null)
                } else {
                    // Keeps the icon info only when it has type 0. For example, type 1 gives null
                    // here, so only the room drawable is used.
                    val icon = if (avatar == null || avatar.channelIconType == 0) avatar else null
                    val iconId = icon?.channelIconId
                    // The resource is set even when a channel icon follows, because the channel
                    // icon takes priority at load time. The resource is then only a fallback for
                    // an empty iconId.
                    avatarBuilder.setResourceIdAndColorSeed(R.drawable.zm_ic_avatar_room, null)
                    if (!iconId.isNullOrEmpty()) {
                        avatarBuilder.setChannelIcon(iconId, ContextCompat.getColor(context,
                            R.color.zm_v2_svg_avatar_group2))
                    }
                }
            }
            group.isPersistentMeetingGroup() || group.isSubCmc() -> {
                avatarBuilder.setResourceIdAndColorSeed(R.drawable.zm_ic_pmc, null)
            }
            else -> {
                // Empty member list: generic group icon with no seed. Members but no stored avatar
                // path: the same icon seeded by groupId. Otherwise the stored avatar file is
                // loaded as an image.
                val buddyMetaInfoList: List<ZmBuddyMetaInfo> = MucAvatarHelper.getMUCAvatarMembers(groupId, messengerInst)
                if (buddyMetaInfoList.isEmpty()) {
                    avatarBuilder.setResourceIdAndColorSeed(R.drawable.zm_ic_avatar_group, null)
                } else {
                    val avatarPath = messengerInst.getGroupAvatarPath(groupId)
                    if (StringUtils.isEmptyOrNull(avatarPath)) {
                        avatarBuilder.setResourceIdAndColorSeed(R.drawable.zm_ic_avatar_group, groupId)
                    } else {
                        avatarBuilder
                            .setLocalPath(avatarPath)
                            .setIconUrl(LocalPathUrlUtil.toUrl(avatarPath)) // For Glide to support local file
                    }
                }
            }
        }

        return avatarBuilder
    }
}
