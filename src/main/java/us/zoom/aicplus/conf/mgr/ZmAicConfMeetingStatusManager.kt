/*
 * Shows a host-only option dialog and connects an activity to flows exposed by two view models.
 * Each collect function launches a coroutine in the activity's lifecycleScope. Inside it,
 * repeatOnLifecycle(STARTED) gets the view model from ViewModelFactoryHolder for that activity and
 * forwards each emission to the caller's block. Collection starts when the activity is started, is
 * cancelled when it stops, and starts again on the next start. Each call adds its own collector,
 * so a caller should register once per activity to avoid duplicate callbacks.
 */
package us.zoom.aicplus.conf.mgr

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.aicplus.conf.viewmodel.AicPlusDisclaimerViewModel
import us.zoom.aicplus.conf.viewmodel.AicPlusReceiveConfViewModel
import us.zoom.proguard.AiCompanionPageHolder
import us.zoom.proguard.AiSettingsRouter
import us.zoom.proguard.AicOptionDialogLauncher
import us.zoom.proguard.ViewModelFactoryHolder

object ZmAicConfMeetingStatusManager {

    fun showAicOptionPrompt() {
        // The prompt is only for hosts and co-hosts, and only when the option is supported;
        // everyone else returns here with no side effect.
        if (!AiCompanionPageHolder.isAicOptionSupported() || !AiCompanionPageHolder.isHostOrCoHost()) {
            return
        }

        // Ensure we have AICompanion status when Host/CoHost join meeting.
        val status = AiCompanionPageHolder.getHostCoHostJoinStatus() ?: return
        // A zero aicOption skips the dialog. Any other value is passed to the launcher unchanged,
        // together with assetsOption.
        if (status.aicOption == 0L) return

        // With no current activity the prompt is dropped, and nothing here retries it later.
        AiSettingsRouter.getCurrentActivity()?.let { fragmentActivity ->
            AicOptionDialogLauncher.getInstance().show(
                fragmentActivity.supportFragmentManager,
                status.aicOption,
                status.assetsOption
            )
        }
    }

    /**
     * Calls block with each Boolean from meetingSummaryFlow while the activity is at least
     * STARTED.
     */
    fun collectMeetingStatusRefreshSummary(
        activity: FragmentActivity,
        block: (Boolean) -> Unit
    ) {
        activity.lifecycleScope.launch {
            // The block stops when the activity drops below STARTED and reruns from the start on
            // the next start, so block is never called while the activity is stopped. The
            // coroutine ends when the activity is destroyed.
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ViewModelFactoryHolder.getInstance().run {

                    // The view model is fetched again on every restart, scoped to this activity.
                    val receiveConfViewModel = getViewModel(
                        activity,
                        AicPlusReceiveConfViewModel::class.java
                    )

                    receiveConfViewModel.meetingSummaryFlow.collect {
                        block(it)
                    }
                }
            }
        }
    }

    /**
     * The emitted value is ignored: every emission from smartSummaryFlow triggers block.
     */
    fun collectShowSmartSummaryDisclaimer(
        activity: FragmentActivity,
        block: () -> Unit,
    ) {
        activity.lifecycleScope.launch {
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ViewModelFactoryHolder.getInstance().run {
                    getViewModel(
                        activity,
                        AicPlusDisclaimerViewModel::class.java
                    ).run {
                        this.smartSummaryFlow.collect {
                            block()
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pattern as the smart-summary collector, driven by meetingQuestionFlow.
     */
    fun collectShowMeetingQuestionDisclaimer(
        activity: FragmentActivity,
        block: () -> Unit,
    ) {
        activity.lifecycleScope.launch {
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ViewModelFactoryHolder.getInstance().run {
                    getViewModel(
                        activity,
                        AicPlusDisclaimerViewModel::class.java
                    ).run {
                        this.meetingQuestionFlow.collect {
                            block()
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the other disclaimer collectors, this one forwards the emitted Boolean to block.
     */
    fun collectShowAicCustomizedDisclaimerDialogInAudioVideoCase(
        activity: FragmentActivity,
        block: (Boolean) -> Unit
    ) {
        activity.lifecycleScope.launch {
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ViewModelFactoryHolder.getInstance().run {
                    getViewModel(
                        activity,
                        AicPlusDisclaimerViewModel::class.java
                    ).run {
                        this.audioVideoFlow.collect { pass ->
                            block(pass)
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards each Boolean from meetingStatusQueryEventFlow to block.
     */
    fun collectMeetingStatusRefreshQuery(
        activity: FragmentActivity,
        block: (Boolean) -> Unit
    ) {
        activity.lifecycleScope.launch {
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ViewModelFactoryHolder.getInstance().run {

                    val receiveConfViewModel = getViewModel(
                        activity,
                        AicPlusReceiveConfViewModel::class.java
                    )

                    receiveConfViewModel.meetingStatusQueryEventFlow.collect {
                        block(it)
                    }
                }
            }
        }
    }

    /**
     * Each emission from closeAllFlow calls block. The value is ignored, so repeated emissions
     * call block repeatedly.
     */
    fun collectCloseAllAicPlusCustomizedDisclaimer(
        activity: FragmentActivity,
        block: () -> Unit,
    ) {
        activity.lifecycleScope.launch {
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ViewModelFactoryHolder.getInstance().run {
                    getViewModel(
                        activity,
                        AicPlusDisclaimerViewModel::class.java
                    ).run {
                        this.closeAllFlow.collect {
                            block()
                        }
                    }
                }
            }
        }
    }
}
