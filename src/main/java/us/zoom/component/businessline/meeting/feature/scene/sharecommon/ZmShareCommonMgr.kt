/*
 * Keeps the meeting's local sharing state in step with the current share source. initialize
 * registers this manager with the share capability and share source containers and subscribes two
 * listeners to the SDK's conference notifiers; release undoes both in reverse order.
 * refreshLocalShareStatus defers to the main thread, then compares the provider's current source
 * type with the stored setting. On a change it starts or stops the screen share or toggles the
 * share source repository, then saves the new type. The models, controller and listeners are built
 * lazily once and kept, so the objects that are observed are the same ones later unobserved.
 */
package us.zoom.component.businessline.meeting.feature.scene.sharecommon

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.IConfStatusListener
import us.zoom.proguard.LocalShareType
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.ScreenShareApi
import us.zoom.proguard.ShareBaseApi
import us.zoom.proguard.ShareCapabilityDi
import us.zoom.proguard.ShareController
import us.zoom.proguard.ShareDataProvider
import us.zoom.proguard.ShareInfoApi
import us.zoom.proguard.ShareInfoModel
import us.zoom.proguard.ShareSetting
import us.zoom.proguard.ShareSourceDi
import us.zoom.proguard.ShareSourceRepo
import us.zoom.proguard.ShareStateHolder
import us.zoom.proguard.ShareStatusApi
import us.zoom.proguard.ShareStatusModel
import us.zoom.proguard.ZmLog

public class ZmShareCommonMgr(private val appCtx: Context, private val mainScope: CoroutineScope) {

    /**
     * LazyThreadSafetyMode.NONE builds each holder on first access without synchronization and
     * returns that same instance afterwards.
     */
    private val shareStatus by lazy(LazyThreadSafetyMode.NONE) {
        createShareStatus()
    }

    /**
     * JvmName renames the generated getter, which would otherwise clash on the JVM with the
     * explicit private getShareInfo method below; the same applies to the next three properties.
     */
    @get:JvmName("shareInfoLazy") private val shareInfo by lazy(LazyThreadSafetyMode.NONE) {
        createShareInfo()
    }

    @get:JvmName("shareControllerLazy") private val shareController by lazy(LazyThreadSafetyMode.NONE) {
        createShareController()
    }

    @get:JvmName("confStatusListenerLazy") private val confStatusListener by lazy(LazyThreadSafetyMode.NONE) {
        createConfStatusListener()
    }
    @get:JvmName("shareStateHolderLazy") private val shareStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        createShareStateHolder()
    }

    /**
     * Makes repeated initialize or release calls act only once each.
     */
    private var isInitialized: Boolean = false

    /**
     * Lets a newer refresh request cancel an older one that has not run yet.
     */
    private var refreshJob: Job? = null

    private fun getShareStatusModel(): ShareStatusModel {
        return shareStatus
    }

    private fun getShareInfo(): ShareInfoModel {
        return shareInfo
    }

    private fun getShareController(): ShareController {
        return shareController
    }

    private fun getConfStatusListener(): ConfStatusListener {
        return confStatusListener
    }

    private fun getShareStateHolder(): ShareStateHolder {
        return shareStateHolder
    }

    /**
     * These three are looked up from the containers on each call rather than stored in a field.
     */
    private fun getShareDataProvider(): ShareDataProvider {
        return ShareCapabilityDi.getDi().getShareDataProvider()
    }

    private fun getConfApi(): ScreenShareApi {
        return MeetingSettingsHolder.getDi().getConfApi()
    }

    private fun getShareSetting(): ShareSetting {
        return ShareCapabilityDi.getDi().getShareSetting()
    }

    /**
     * Example: the stored type is ScreenShare and the provider now reports a SourceShare source.
     * The types differ, so the screen share is stopped, the repository is marked as sharing, and
     * SourceShare is saved.
     */
    private fun refreshLocalShareStatusImpl() {
        val currentShareStatus = getShareDataProvider().getLocalShareSource(false)
        // A null source counts as not ready.
        val needNotify = if (currentShareStatus != null) {
            getShareDataProvider().isShareSourceReady(currentShareStatus, false)
        } else {
            false
        }
        val shareStatus = currentShareStatus?.getShareType() ?: LocalShareType.None
        val previousStatus = getShareSetting().getLocalShareType(false)
        // An unchanged status is skipped when nothing is shared or the source is not ready
        if (shareStatus != previousStatus || (shareStatus != LocalShareType.None && needNotify)) {
            ZmLog.e(TAG, "[refreshLocalShareStatusImpl] changed, from $previousStatus to $shareStatus ")
            when (shareStatus) {
                LocalShareType.None -> {
                    // Moving to None stops whichever share was active before; a previous None
                    // leaves nothing to stop.
                    when (previousStatus) {
                        LocalShareType.ScreenShare -> {
                            getConfApi().stopShare()
                        }
                        LocalShareType.SourceShare -> {
                            ShareSourceRepo.getInstance().setSharing(false)
                        }
                        else -> {}
                    }
                }
                LocalShareType.ScreenShare -> {
                    getConfApi().startShare()
                }
                LocalShareType.SourceShare -> {
                    // Screen share and source share are not kept active together, so switching to
                    // source share ends a running screen share first.
                    if (previousStatus == LocalShareType.ScreenShare) {
                        getConfApi().stopShare()
                    }
                    ShareSourceRepo.getInstance().setSharing(true)
                }
            }
            // Saved only after the side effects, so the next refresh compares against this type.
            getShareSetting().setLocalShareType(shareStatus, false)
        } else {
            ZmLog.e(TAG, "[refreshLocalShareStatusImpl] not changed, should skip")
        }
    }

    public fun initialize() {
        ZmLog.e(TAG, "[initialize] isInitialized:$isInitialized")
        if (!isInitialized) {
            isInitialized = true
            // The factory hands the container a ShareBaseApiImpl, which exposes this manager's
            // lazy models.
            ShareCapabilityDi.initialize(mainScope, ::generateShareBaseApi)
            // The lambda defers creating the controller until the container first asks for it.
            ShareSourceDi.initialize(appCtx) { getShareController() }
            ZmMeetingSDKMgr
                .let {
                    it.getConfInst().getConfStatusNotifier().observe(getConfStatusListener())
                    it.getConfInst().getShareStatusNotifier().observe(getShareStateHolder())
                }
        }
    }

    public fun refreshLocalShareStatus() {
        ZmLog.e(TAG, "[refreshLocalShareStatus]")
        // Several calls made before the main thread gets to run collapse into one: earlier jobs
        // are cancelled at their yield point, and only the last one reaches the impl.
        refreshJob?.cancel()
        refreshJob = CoroutineScope(Dispatchers.Main).launch {
            // Let pending main-thread work finish before reading the share state
            yield()
            refreshLocalShareStatusImpl()
            // Cleared on completion, so a later cancel has no job to act on.
            refreshJob = null
        }
    }

    public fun release() {
        ZmLog.e(TAG, "[release] isInitialized:$isInitialized")
        if (isInitialized) {
            isInitialized = false
            // Listeners are unsubscribed before the containers are released, in the reverse of the
            // order used by initialize.
            ZmMeetingSDKMgr.let {
                it.getConfInst().getShareStatusNotifier().unobserve(getShareStateHolder())
                it.getConfInst().getConfStatusNotifier().unobserve(getConfStatusListener())
            }
            ShareSourceDi.release()
            ShareCapabilityDi.release()
            // A pending refresh is cancelled so it cannot run after the containers are released.
            refreshJob?.cancel()
            refreshJob = null
        }
    }

    private fun generateShareBaseApi(): ShareBaseApi {
        return ShareBaseApiImpl()
    }

    public companion object {
        private const val TAG: String = "ZmShareCommonMgr"

        private fun createShareStatus(): ShareStatusModel {
            return ShareStatusModel()
        }

        private fun createShareInfo(): ShareInfoModel {
            return ShareInfoModel()
        }

        private fun createShareController(): ShareController {
            return ShareController()
        }

        private fun createConfStatusListener(): ConfStatusListener {
            return ConfStatusListener()
        }

        private fun createShareStateHolder(): ShareStateHolder {
            return ShareStateHolder()
        }
    }

    /**
     * The qualified call to this@ZmShareCommonMgr reaches the outer getShareInfo instead of
     * recursing into this override.
     */
    private inner class ShareBaseApiImpl : ShareBaseApi {

        override fun getShareInfo(): ShareInfoApi {
            return this@ZmShareCommonMgr.getShareInfo()
        }

        override fun getShareStatus(): ShareStatusApi {
            return getShareStatusModel()
        }

    }


    /**
     * Conf Status Listener for ZoomSDK
     */
    public class ConfStatusListener : IConfStatusListener {

        /**
         * Only one command code is forwarded, together with the instance type and ret value; all
         * other commands are ignored.
         */
        override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
            if (cmd == 194) {
                ShareSourceDi.getDi().getConfStatusHandler().handleConfStatus(confInstInfo.confInstType, ret)
            }
        }
    }

}
