/*
 * Drives a share-viewer page. On load it collects a share-source-count flow, and each emission
 * either asks the scene manager to refresh or rebuilds the list of selectable sources into a state
 * flow the UI observes. Each source is shown as active, locked or plain based on a share status
 * code, and the selected index comes from the share source manager's current type. The callbacks
 * stored in the state (toggle, dismiss, select) change the isPip flag or forward a selection event
 * before recomputing state. Collector jobs live between onLoad and onUnload, while the stripe
 * video controller follows onPrepare and onClear.
 */
package us.zoom.component.businessline.meeting.feature.scene.shareviewer.controller

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import us.zoom.component.businessline.meeting.feature.common.video.ZmStripeVideoCtrl
import us.zoom.component.businessline.meeting.feature.scene.shareviewer.NormalShareSourceCount
import us.zoom.component.businessline.meeting.feature.scene.shareviewer.present_mode.ui.PurePresentModeViewerFragment
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.SceneManager
import us.zoom.proguard.ShareCapabilityDi
import us.zoom.proguard.ShareSourceDi
import us.zoom.proguard.ShareSourceItem
import us.zoom.proguard.ShareSourceRepo
import us.zoom.proguard.ShareSourceType
import us.zoom.proguard.ShareTypeMapper
import us.zoom.proguard.SelectSourceEvent
import us.zoom.proguard.ShareViewerState
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.EventBus2
import us.zoom.proguard.ZmLog
import us.zoom.proguard.createShareSourceRequest

public class ZmShareViewerPageController(
    private val appCtx: Context,
    private val sdk: MeetingSdk,
    private val sceneMgr: SceneManager,
    private val eventBus: EventBus2,
    private val mainScope: CoroutineScope
) : ZmAbsComposePageController() {

    /**
     * Uses clearScope from the base controller, and its lifecycle is bound to onPrepare/onClear
     * rather than to load/unload.
     */
    private val stripeVideoCtrl = ZmStripeVideoCtrl(sdk, eventBus, clearScope)
    /**
     * All writes go through update, which retries its lambda until the compare-and-set succeeds,
     * so each read-modify-write is atomic.
     */
    private val _state = MutableStateFlow(ShareViewerState())
    public val state: StateFlow<ShareViewerState> = _state.asStateFlow()

    /**
     * Holds jobs started by doSuspendJob so onUnload can cancel them; otherwise a later onLoad
     * would run a second collector beside the first.
     */
    private val jobs = mutableListOf<Job>()

    override fun onLoad() {
        ZmLog.info(TAG, "[onLoad]")
        doSuspendJob {
             // collect suspends until the job is cancelled, handling every emitted count in order.
             ShareSourceRepo.getInstance().getNormalShareSourceCount().collect { value ->
                handleNormalShareSourceCountChanged(value)
            }
        }
    }

    override fun onUnload() {
        ZmLog.info(TAG, "[onUnload]")
        // Cancelling and then clearing leaves the list empty for the next onLoad, so no finished
        // or stale job is cancelled twice.
        jobs.forEach {
            it.cancel()
        }
        jobs.clear()
    }

    override fun onPrepare() {
        ZmLog.info(TAG, "[onPrepare]")
        stripeVideoCtrl.prepare()
    }

    override fun onClear() {
        ZmLog.info(TAG, "[onClear]")
        stripeVideoCtrl.clear()
    }

    override fun getContext(): Context = appCtx

    public fun createPresentModeFragment(): PurePresentModeViewerFragment {
        return PurePresentModeViewerFragment()
    }

    private fun handleNormalShareSourceCountChanged(newCount: NormalShareSourceCount) {
        ZmLog.info(TAG, "[handleNormalShareSourceCountChanged] newCount:$newCount")
        // SharingState only refreshes the scene and leaves _state untouched; MultipleSources
        // rebuilds the source list.
        when (newCount) {
            is NormalShareSourceCount.SharingState -> {
                sceneMgr.refreshScene()
            }

            is NormalShareSourceCount.MultipleSources -> {
                onMultipleSourcesChanged(newCount.getSources())
            }
        }
    }

    private fun isCurrentSource(shareSourceType: ShareSourceType): Boolean {
        // A null current type never equals a non-null argument, so this returns false when nothing
        // is selected.
        return shareSourceType == ShareSourceDi.getDi().getShareSourceMgr().getCurrentShareSourceType()
    }

    private fun isPinnedSource(source: ShareSourceType): Boolean {
        // Only screen sources are checked; the status is looked up by share type and user id, and
        // every other source type returns false.
        return if (source is ShareSourceType.ScreenSourceType) {
            val click = ShareCapabilityDi.getDi().getShareStatusProvider().getShareStatus(
                source.getShareType(),
                source.getUserId()
            )
            click == 26
        } else {
            false
        }
    }

    private fun isAlternateSource(source: ShareSourceType): Boolean {
        // Callers test isPinnedSource first, so a source reported as 24 here is never also marked
        // active.
        return if (source is ShareSourceType.ScreenSourceType) {
            val click = ShareCapabilityDi.getDi().getShareStatusProvider().getShareStatus(
                source.getShareType(),
                source.getUserId()
            )
            click == 24
        } else {
            false
        }
    }

    private fun onMultipleSourcesChanged(
        typeList: List<ShareSourceType>,
    ) {
        // Stays -1 when no listed source is current. For sources [A, B, C] with B current it
        // becomes 1; if B appeared twice, the guard keeps the first index.
        var currentSelectedSourceIndex = -1
        val newSourceList = typeList.mapIndexed { index, shareSourceType ->
            val item = when {
                isPinnedSource(shareSourceType) -> {
                    ShareSourceItem.ActiveSourceItem(getSourceName(shareSourceType))
                }

                isAlternateSource(shareSourceType) -> {
                    ShareSourceItem.LockedSourceItem(getSourceName(shareSourceType))
                }

                else -> {
                    ShareSourceItem.PlainSourceItem(getSourceName(shareSourceType))
                }
            }
            if (currentSelectedSourceIndex == -1 && isCurrentSource(shareSourceType)) {
                currentSelectedSourceIndex = index
            }
            item
        }
        // isPip is kept only with more than one source; a list of size 1 forces it to false. The
        // callbacks are rebuilt on every update.
        _state.update { state ->
            state.copy(
                isPip = if (typeList.size > 1) state.isPip else false,
                currentSharingShareSource = getCurrentSourceItem(),
                currentSourceCount = typeList.size,
                sourceList = newSourceList,
                seletedSourceIndex = currentSelectedSourceIndex,
                onToggle = { toggleLayout() },
                onDismiss = { resetState() },
                onSourceSelected = ::switchToSelectedShareSource,
            )
        }
    }

    private fun doSuspendJob(block: suspend CoroutineScope.() -> Unit) {
        // The job stays in the list after it finishes; it is removed only in onUnload.
        val job = mainScope.launch { block() }
        jobs += job
    }

    private fun getCurrentSourceItem(): ShareSourceItem? {
        // Returns null when the manager has no current type, and otherwise classifies it in the
        // same order as the list.
        return ShareSourceDi.getDi().getShareSourceMgr().getCurrentShareSourceType()?.let { shareSourceType ->
            when {
                isPinnedSource(shareSourceType) -> {
                    ShareSourceItem.ActiveSourceItem(getSourceName(shareSourceType))
                }

                isAlternateSource(shareSourceType) -> {
                    ShareSourceItem.LockedSourceItem(getSourceName(shareSourceType))
                }

                else -> {
                    ShareSourceItem.PlainSourceItem(getSourceName(shareSourceType))
                }
            }
        }
    }

    private fun getSourceName(shareSourceType: ShareSourceType): String {
        // The share type is mapped to the SDK's type and paired with the source id to form the
        // name request.
        val request = ZmMeetingSDKMgr.getSdkApi().getShareApi().createShareSourceRequest(
            ShareTypeMapper.toSdkShareType(shareSourceType.getShareType()),
            shareSourceType.getSourceId()
        )
        return ZmMeetingSDKMgr.getSdkApi().getShareApi().getShareHelper().getShareSourceName(request)
    }

    public fun getStripeVideoCtrl(): ZmStripeVideoCtrl {
        return stripeVideoCtrl
    }

    private fun switchToSelectedShareSource(index: Int) {
        // Reads the repo's latest value rather than the state's list, so the index refers to the
        // current sources. If the repo has moved to SharingState, the whole state is reset to
        // defaults.
        val multipleSources =
            ShareSourceRepo.getInstance().getNormalShareSourceCount().value as? NormalShareSourceCount.MultipleSources
        if (multipleSources == null) {
            ZmLog.error(TAG, "[switchToSelectedShareSource] don not have multiple share sources")
            _state.update { ShareViewerState() }
        } else {
            val sources = multipleSources.getSources()
            // For three sources only 0 to 2 are accepted; anything else falls to the error branch.
            if (index >= 0 && index < sources.size) {
                // The event is dispatched before the state update so getCurrentSourceItem is read
                // after the manager has handled it.
                ShareSourceDi.getDi().getShareSourceMgr().handleEvent(
                    SelectSourceEvent(sources[index])
                )
                _state.update { state ->
                    state.copy(
                        isPip = false,
                        currentSharingShareSource = getCurrentSourceItem(),
                        seletedSourceIndex = index
                    )
                }
            } else {
                // A bad index only clears isPip and leaves the list and selected index as they
                // were.
                ZmLog.error(TAG, "[switchToSelectedShareSource] index is wrong")
                _state.update { state ->
                    state.copy(isPip = false)
                }
            }
        }
    }

    private fun resetState() {
        // Used as onDismiss; it only leaves picture-in-picture and keeps the list and selection.
        _state.update { state ->
            state.copy(isPip = false)
        }
    }

    private fun toggleLayout() {
        // Flipping from the value inside update keeps two rapid toggles from reading the same old
        // flag.
        _state.update { prev ->
            prev.copy(isPip = !prev.isPip)
        }
    }

    public companion object {
        private const val TAG = "ZmShareViewerPageController"
    }

}
