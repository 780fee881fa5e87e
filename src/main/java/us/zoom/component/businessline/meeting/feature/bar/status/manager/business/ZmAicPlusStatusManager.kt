/*
 * Connects the meeting's AI companion summary and AI features to the status manager framework. On
 * initialization it registers a conference status listener, starts lifecycle-bound collectors on
 * view-model flows of the top activity, and issues summary and AI requests when those features are
 * enabled, then syncs both states. Requests are handled by onSummaryRequest and onAiRequest, which
 * show a disclaimer dialog when one is required and otherwise notify a status code for the current
 * conference. onCleanup removes only the listener added in onInitialize, so the two calls must be
 * paired.
 */
package us.zoom.component.businessline.meeting.feature.bar.status.manager.business

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import android.content.Context
import kotlinx.coroutines.launch
import us.zoom.aicplus.conf.dialog.bottomsheet.ZmAicPlusNoticePanelBottomSheet
import us.zoom.aicplus.conf.dialog.ohter.ZmAicPlusCustomizedDisclaimerDialogFragment
import us.zoom.aicplus.conf.dialog.tips.ZmAicPlusTipDialogFragment
import us.zoom.aicplus.conf.mgr.ZmAicConfMeetingStatusManager
import us.zoom.aicplus.conf.viewmodel.AicPlusDisclaimerViewModel
import us.zoom.aicplus.conf.viewmodel.AicPlusReceiveConfViewModel
import us.zoom.aicplus.conf.viewmodel.AicPlusUniversalUiViewModel
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AicDialogs
import us.zoom.proguard.AicPlusRequests
import us.zoom.proguard.AiCompanionPageHolder
import us.zoom.proguard.AiEventDispatcher
import us.zoom.proguard.AiEventType
import us.zoom.proguard.AiSettingsRouter
import us.zoom.proguard.AiStatusNotifier
import us.zoom.proguard.BaseStatusManager
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.StatusItem
import us.zoom.proguard.ViewModelFactoryHolder
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.fragment.ZMDialogFragment

internal class ZmAicPlusStatusManager(
    val sdk: MeetingSdk,
    val appCtx: Context,
) : BaseStatusManager(STATUS_NAME) {

    /**
     * The listener is held in a field so that onCleanup can unobserve the same instance that
     * onInitialize observed.
     */
    private val confStatusListener = object : ConfStatusListener {
        override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
            // The default implementation runs before the command-specific handling below.
            super.OnConfStatusChanged(confInstInfo, cmd, ret)
            when (cmd) {
                // For command 46, the AI and summary disclaimer dialogs are hidden only when there
                // is a top activity. The Disclaimer event is dispatched in every case, even when
                // no activity was found.
                46 -> {
                    val activity = AiSettingsRouter.topActivity()
                    if (activity != null) {
                        ZmAicPlusCustomizedDisclaimerDialogFragment.hide(
                            activity,
                            ZmAicPlusCustomizedDisclaimerDialogFragment.BizType.AI
                        )
                        ZmAicPlusCustomizedDisclaimerDialogFragment.hide(
                            activity,
                            ZmAicPlusCustomizedDisclaimerDialogFragment.BizType.SUMMARY
                        )
                    }
                    AiEventDispatcher.send(AiEventType.Disclaimer)
                }

                327 -> {
                    // The event is ignored when there is no current conference instance, or when
                    // its type differs from the type of the instance that raised the event.
                    val currentConfInst = sdk.confContext().confInstManager().currentConfInst()
                    if (currentConfInst != null
                        && currentConfInst.confInstType == confInstInfo.confInstType
                    ) {
                        ZmLog.log(TAG, "OnConfStatusChanged(): CMD_CONF_MEETING_TRANSCRIPTION_STATUS_CHANGED")
                        AiStatusNotifier.notifyStatus(
                            sdk.confContext().confInstManager().currentConfId(),
                            8
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns an empty map, so this manager contributes no status pages.
     */
    override fun getPages(): Map<String, StatusItem> {
        return emptyMap()
    }

    override fun onInitialize() {
        ZmLog.log(TAG, "[onInitialize()] initializing aicplus status manager")
        // This registration must be balanced by the unobserve call in onCleanup.
        sdk.confEvents()
            .confStatusSource()
            .observe(confStatusListener)
        initAicPlusViewModel()
        // The instance is read through the global ZmMeetingSDKMgr rather than the injected sdk. It
        // may be null and is passed unchanged to the enablement checks.
        val confInst = ZmMeetingSDKMgr.confContext().confInstManager().currentConfInst()
        if (AiCompanionPageHolder.isSummaryEnabled(confInst)) {
            // Each initial request uses the same null and false arguments. Its action routes to
            // the matching onXRequest handler.
            AicPlusRequests.requestSummary(null, false, action = { onSummaryRequest() })
        }
        if (AiCompanionPageHolder.isAiEnabled(confInst)) {
            AicPlusRequests.requestAi(null, false, action = { onAiRequest() })
        }
        // Both sync calls run unconditionally, even when neither feature is enabled.
        AicPlusRequests.syncSummaryState()
        AicPlusRequests.syncAiState()
        ZmAicConfMeetingStatusManager.showAicOptionPrompt()
    }

    override fun onCleanup() {
        ZmLog.log(TAG, "[onInitialize()] cleaning aicplus status manager")
        sdk.confEvents()
            .confStatusSource()
            .unobserve(confStatusListener)
    }

    private fun initAicPlusViewModel() {
        // When no activity is on top, no view models or collectors are created. Nothing in this
        // class retries the setup later.
        val topActivity = AiSettingsRouter.topActivity() ?: return
        val aicPlusReceiveConfViewModel = ViewModelFactoryHolder.factory().getViewModel(
            topActivity,
            AicPlusReceiveConfViewModel::class.java
        )
        val aicPlusUniversalUiViewModel = ViewModelFactoryHolder.factory().getViewModel(
            topActivity,
            AicPlusUniversalUiViewModel::class.java
        )
        val aicPlusDisclaimerViewModel = ViewModelFactoryHolder.factory().getViewModel(
            topActivity,
            AicPlusDisclaimerViewModel::class.java
        )
        // Each collector runs in its own coroutine on the activity's lifecycleScope.
        // repeatOnLifecycle stops collecting when the activity drops below STARTED and restarts
        // collection when it is started again. All of these coroutines end when the activity is
        // destroyed.
        topActivity.lifecycleScope.launch {
            topActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The emitted boolean only decides whether the request shows a progress dialog.
                // For example, true shows the dialog and false issues the same request silently.
                aicPlusReceiveConfViewModel.meetingSummaryFlow.collect { show ->
                    AicPlusRequests.requestSummary(
                        null,
                        false,
                        showProgressDialog = show,
                        action = { this@ZmAicPlusStatusManager.onSummaryRequest() })
                }
            }
        }
        topActivity.lifecycleScope.launch {
            topActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                aicPlusReceiveConfViewModel.meetingStatusQueryEventFlow.collect { show ->
                    AicPlusRequests.requestAi(
                        null,
                        false,
                        showProgressDialog = show,
                        action = { this@ZmAicPlusStatusManager.onAiRequest() })
                }
            }
        }
        topActivity.lifecycleScope.launch {
            topActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The emitted value is ignored; every emission triggers showTipOrNotice.
                aicPlusUniversalUiViewModel.getSummaryInfoSharedFlow().collect {
                    showTipOrNotice()
                }
            }
        }
        topActivity.lifecycleScope.launch {
            topActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The top activity is looked up again on each emission because it may differ from
                // the one that owns this collector. When there is none, the emission is dropped.
                aicPlusDisclaimerViewModel.audioVideoFlow.collect { show ->
                    AiSettingsRouter.topActivity()?.let {
                        if (show) {
                            ZmAicPlusCustomizedDisclaimerDialogFragment.show(
                                it,
                                ZmAicPlusCustomizedDisclaimerDialogFragment.BizType.BLOCK_AUDIO_VIDEO
                            )
                        } else {
                            ZmAicPlusCustomizedDisclaimerDialogFragment.hide(
                                it,
                                ZmAicPlusCustomizedDisclaimerDialogFragment.BizType.BLOCK_AUDIO_VIDEO
                            )
                        }
                    }
                }
            }
        }
        topActivity.lifecycleScope.launch {
            topActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                aicPlusDisclaimerViewModel.regulatedUserFlow.collect {
                    AiSettingsRouter.topActivity()?.let { activity ->
                        if (it.isHandled().not()) {
                            AicDialogs.show(activity, it.title(), it.message())
                            it.setHandled(true)
                        }
                    }
                }
            }
        }
        topActivity.lifecycleScope.launch {
            topActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The emitted value is unused; any emission hides all customized disclaimer
                // dialogs.
                aicPlusDisclaimerViewModel.closeAllFlow.collect { show ->
                    AiSettingsRouter.topActivity()?.let {
                        ZmAicPlusCustomizedDisclaimerDialogFragment.hideAll(it)
                    }
                }
            }
        }
    }

    private fun showTipOrNotice() {
        val activity = AiSettingsRouter.topActivity() ?: return
        // The notice panel takes precedence over the tip dialog. The tip dialog is considered only
        // when the panel is disabled.
        if (AiCompanionPageHolder.isNoticePanelEnabled()) {
            ZmAicPlusNoticePanelBottomSheet.show(activity.supportFragmentManager)
            return
        }
        // The class name serves as the fragment tag for both the check and the show call. This
        // lets shouldShow see an existing tip dialog before another one is added.
        if (ZMDialogFragment.shouldShow(
                activity.supportFragmentManager,
                ZmAicPlusTipDialogFragment::class.java.name,
                null
            )
        ) {
            ZmAicPlusTipDialogFragment().show(
                activity.supportFragmentManager,
                ZmAicPlusTipDialogFragment::class.java.name
            )
        }
    }

    private fun onSummaryRequest() {
        // When a disclaimer is required, the summary disclaimer is shown and no status is
        // notified. If there is also no top activity, the call does nothing at all.
        if (AiCompanionPageHolder.isDisclaimerRequired()) {
            AiSettingsRouter.topActivity()?.let {
                ZmAicPlusCustomizedDisclaimerDialogFragment.show(
                    it,
                    ZmAicPlusCustomizedDisclaimerDialogFragment.BizType.SUMMARY
                )
            }
            return
        }
        // Notifies status code 2 for the current conference id once no disclaimer blocks the
        // request.
        AiStatusNotifier.notifyStatus(sdk.confContext().confInstManager().currentConfId(), 2)
    }

    private fun onAiRequest() {
        // Follows the same pattern as onSummaryRequest but uses the AI disclaimer type and status
        // code 9.
        if (AiCompanionPageHolder.isDisclaimerRequired()) {
            AiSettingsRouter.topActivity()?.let {
                ZmAicPlusCustomizedDisclaimerDialogFragment.show(
                    it,
                    ZmAicPlusCustomizedDisclaimerDialogFragment.BizType.AI
                )
            }
            return
        }
        AiStatusNotifier.notifyStatus(sdk.confContext().confInstManager().currentConfId(), 9)
    }

    companion object {
        private const val TAG = "ZmAicPlusStatusManager"
        /**
         * Passed to the BaseStatusManager constructor as this manager's name.
         */
        private const val STATUS_NAME = "aicplus_status"
    }

}
