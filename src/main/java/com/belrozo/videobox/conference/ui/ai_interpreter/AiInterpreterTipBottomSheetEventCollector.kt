/*
 * Collects integer panel actions from the AI interpretation notification flow and uses them to
 * drive the AI interpreter tip bottom sheet. collect launches a coroutine that collects only while
 * the activity is STARTED. Each emitted value passes through an anonymous FlowCollector to
 * handlePanelAction, which checks the activity and fragment state before showing or dismissing the
 * sheet.
 */
package com.belrozo.videobox.conference.ui.ai_interpreter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.ai_interpreter.view.AiInterpreterTipBottomSheet
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.ZmLog

object AiInterpreterTipBottomSheetEventCollector {

    private const val TAG = "AiInterpreterTipBottomSheetEventCollector"

    @JvmStatic
    fun collect(activity: FragmentActivity) {
        ZmLog.info(TAG, "[collect]")
        activity.lifecycleScope.launch {
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

                // This lookup runs again each time the lifecycle re-enters STARTED, because the
                // whole block is relaunched.
                val apiService =
                    ApiProvider.getAiInterpretationApiService().getController().getRepository().getNotification()

                val action = apiService.getPanelActionFlow()
                // collect suspends until the block is cancelled when the activity drops below
                // STARTED.
                action.collect(object : FlowCollector<Int> {

                    override suspend fun emit(value: Int) {
                        aiInterpretationPanelActionNotification(value)
                    }

                    private fun aiInterpretationPanelActionNotification(it: Int) {
                        ZmLog.info(TAG, "[aiInterpretationPanelActionNotification] action:$it")
                        handlePanelAction(activity, it)
                    }
                })
            }
        }
    }

    /**
     * Actions that arrive while the activity is finishing or destroyed, or after the fragment
     * manager has saved its state, are logged and dropped rather than queued.
     */
    private fun handlePanelAction(activity: FragmentActivity, action: Int) {
        if (activity.isFinishing || activity.isDestroyed) {
            ZmLog.warn(TAG, "[handlePanelAction] activity is finishing or destroyed, action:$action")
            return
        }
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.isStateSaved) {
            ZmLog.warn(TAG, "[handlePanelAction] fragmentManager state saved, action:$action")
            return
        }
        // 0 toggles the tip sheet, 1 shows it, 2 dismisses it
        when (action) {
            // As a toggle, a false result from dismissIfShowing leads to show. So a visible sheet
            // is dismissed, and otherwise the sheet is shown.
            0 -> {
                if (!AiInterpreterTipBottomSheet.dismissIfShowing(fragmentManager)) {
                    AiInterpreterTipBottomSheet.show(fragmentManager)
                }
            }

            1 -> AiInterpreterTipBottomSheet.show(fragmentManager)
            // The dismiss result is ignored here. Any action value other than 0, 1 or 2 matches no
            // branch and has no effect.
            2 -> AiInterpreterTipBottomSheet.dismissIfShowing(fragmentManager)
        }
    }


}
