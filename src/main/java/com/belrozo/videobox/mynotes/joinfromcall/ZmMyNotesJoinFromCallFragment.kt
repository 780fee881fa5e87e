/*
 * Shows a bottom sheet where the user picks a phone number and joins from a call after that number
 * passes a check. A Join tap passes the permission gate, then registers precheckListener, asks the
 * native app to validate the number with spaces removed, shows a blocking waiting dialog and arms
 * a ten-second timeout. The result comes back through handlePrecheckResult, which either shows an
 * error alert or navigates and closes the sheet. The precheckInProgress flag is shared by the
 * click, result, timeout and onDestroyView paths, so only the first of them to run ends a request.
 */
package com.belrozo.videobox.mynotes.joinfromcall

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrozo.videobox.PermissionGate
import com.belrozo.videobox.checkMeetingJoin
import com.belrozo.videobox.ptapp.ZmPTApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.JoinNavigator
import us.zoom.proguard.NumberSelectorContent
import us.zoom.proguard.NumberUiState
import us.zoom.proguard.NumberUiStateFactory
import us.zoom.proguard.PrecheckRequester
import us.zoom.proguard.PrecheckResultCallback
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.WaitingDialog2
import us.zoom.proguard.WebDomainProvider
import us.zoom.proguard.ZmBottomSheetDialog
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmTheme
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.videomeetings.R

class ZmMyNotesJoinFromCallFragment : ZMPrismBottomSheetDialogFragment() {

    companion object {
        private const val TAG = "ZmMyNotesJoinFromCallFragment"

        private const val DIALOG_STYLE = 8

        private const val CHECK_TIMEOUT_MS = 10_000L

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            ZmLog.d(TAG, "mShow")
            if (fragmentManager.isStateSaved) {
                ZmLog.w(TAG, "mShow skipped: fragment manager state is saved")
                return
            }
            val fragment = ZmMyNotesJoinFromCallFragment().apply {
                arguments = Bundle()
            }
            fragment.show(fragmentManager, TAG)
        }
    }

    /**
     * Holds the UI state; Compose reads it through numberStateFlow, and selecting a number writes
     * a new copy back here.
     */
    private val numberState = MutableStateFlow(createInitialState())
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so that removeCallbacks can find the same Runnable that postDelayed
     * queued.
     */
    private val timeoutRunnable = Runnable { handleCheckTimeout() }

    /**
     * 只读状态流，供 Compose 收集。
     */
    private val numberStateFlow: StateFlow<NumberUiState> = numberState.asStateFlow()

    private var waitingDialog: WaitingDialog2? = null
    /**
     * True from startNumberCheck until a result, the timeout or onDestroyView; each of those paths
     * checks or clears it.
     */
    private var precheckInProgress = false

    /**
     * Held in a field so the same instance is passed to addListener and removeListener.
     */
    private val precheckListener = object : PrecheckResultCallback {
        override fun onPrecheckResult(success: Boolean, reason: Int) {
            handlePrecheckResult(success, reason)
        }
    }

    private fun createInitialState(): NumberUiState = NumberUiStateFactory.create()

    /**
     * Collection with lifecycle stops reading the flow while the view's lifecycle is below
     * STARTED.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = ZmBottomSheetDialog(requireContext()).apply {
        setSheetStyle(DIALOG_STYLE)
        setSheetBackgroundColor(resources.getColor(R.color.background_bg_darker_neutral, null))
        setContentView(ComposeView(context).apply {
            setContent {
                ZmTheme(DialogStyleConfig.BottomSheet) {
                    val state = numberStateFlow.collectAsStateWithLifecycle().value
                    // Selecting a number stores a copy of the collected state with the new
                    // zmNumberId; Join, Cancel and Settings go to the methods below.
                    NumberSelectorContent(
                        numberState = state,
                        onNumberSelected = { zmNumberId -> numberState.value = state.copy(zmNumberId = zmNumberId) },
                        onJoinClick = { onJoinClicked() },
                        onCancelClick = { dismissIfAdded() },
                        onGoSettingClick = { openSettings() }
                    )
                }
            }
        })
    }

    override fun onDestroyView() {
        // Clears the flag first so a result or timeout that arrives later is ignored;
        // dismissWaitingDialog also cancels the pending timeout.
        precheckInProgress = false
        dismissWaitingDialog()
        PrecheckRequester.removeListener(precheckListener)
        super.onDestroyView()
    }

    private fun openSettings() {
        val url = "${WebDomainProvider.getWebDomain()}/profile/setting"
        ZmLog.d(TAG, "onGoSettingClick url=$url")
        ViewUtils.openUrl(activity, url)
        // Dismissal allows state loss so it does not throw if the host has already saved its
        // state.
        dismissAllowingStateLoss()
    }

    private fun dismissIfAdded() {
        if (!isAdded) {
            return
        }
        dismissAllowingStateLoss()
    }

    private fun showWaitingDialog() {
        // The timeout is armed before the host check, so it is scheduled even when no dialog is
        // shown.
        scheduleTimeout()

        val activity = getValidHostActivity() ?: return
        // A dialog that is already showing is kept, so repeated calls do not stack dialogs.
        if (waitingDialog?.isShowing == true) {
            return
        }
        waitingDialog = WaitingDialog2(activity).apply {
            setMessage(activity.getString(R.string.zm_msg_waiting))
            // Not cancelable by the user; only a result, the timeout or onDestroyView closes it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun showPrecheckError(errorCode: Int) {
        val activity = getValidHostActivity() ?: return
        // Any code other than 1, including 0, gets the generic verification-failed message.
        val message = when (errorCode) {
            // 1：仅支持美国号码
            1 -> R.string.zm_mynotes_join_from_call_us_number_only_1200693
            else -> R.string.zm_mynotes_join_from_call_verify_number_failed_1200693
        }
        ZMAlertDialogs.AlertDialogBuilder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.zm_btn_ok) { _, _ -> }
            .setCancelable(true)
            .create()
            .show()
    }

    private fun startNumberCheck() {
        // Returns before setting the flag when the host is not valid, so Join can still be tapped
        // again.
        getValidHostActivity() ?: return

        precheckInProgress = true
        // Registration is undone in handlePrecheckResult, handleCheckTimeout and onDestroyView.
        PrecheckRequester.addListener(precheckListener)
        val selectedNumber = numberState.value.selectedNumber
        // Spaces are stripped, e.g. "+1 555 010 0000" becomes "+15550100000"; only the length is
        // logged.
        val normalizedNumber = selectedNumber.replace(" ", "")
        ZmLog.d(TAG, ",onCheckNumberValid selectedNumberLen=${normalizedNumber.length}")
        ZmPTApp.getInstance().getMyNotesApp().checkNumberValid(normalizedNumber)
        showWaitingDialog()
    }

    private fun onJoinClicked() {
        ZmLog.d(TAG, ",onJoinClicked hasSelectedNumber=${numberState.value.selectedNumber.isNotEmpty()}")
        // A second tap while a check is pending is ignored.
        if (precheckInProgress) {
            ZmLog.w(TAG, "onJoinClicked ignored: precheck is in progress")
            return
        }

        val activity = activity
        // A true result from checkMeetingJoin ends the click here; with no activity the gate is
        // skipped.
        if (activity != null && checkMeetingJoin(PermissionGate.JoinFromCall, activity.supportFragmentManager)) {
            return
        }

        startNumberCheck()
    }

    private fun handlePrecheckResult(success: Boolean, errorCode: Int) {
        // Drops results that arrive after the timeout, after destruction, or as a duplicate.
        if (!precheckInProgress) {
            ZmLog.w(TAG, "onPrecheckResult ignored: request is not active")
            return
        }

        precheckInProgress = false
        PrecheckRequester.removeListener(precheckListener)
        dismissWaitingDialog()
        // On failure the sheet stays open, so the user can pick another number.
        if (!success) {
            showPrecheckError(errorCode)
            return
        }

        val activity = getValidHostActivity() ?: return
        // The number is normalized again from the current state in the same way as for the
        // request.
        val normalizedNumber = numberState.value.selectedNumber.replace(" ", "")
        ZmLog.d(TAG, ",onPrecheckResult selectedNumberLen=${normalizedNumber.length}")
        JoinNavigator.joinFromCall(activity, normalizedNumber)
        dismissAllowingStateLoss()
    }

    private fun scheduleTimeout() {
        // Removing first keeps at most one timeout pending.
        mainHandler.removeCallbacks(timeoutRunnable)
        mainHandler.postDelayed(timeoutRunnable, CHECK_TIMEOUT_MS)
    }

    private fun cancelTimeout() {
        mainHandler.removeCallbacks(timeoutRunnable)
    }

    private fun dismissWaitingDialog() {
        cancelTimeout()
        // Only a dialog that is showing is dismissed, but the field is cleared in every case, so
        // the next showWaitingDialog creates a fresh dialog.
        waitingDialog?.takeIf { it.isShowing }?.dismiss()
        waitingDialog = null
    }

    /**
     * Returns the activity only when the fragment is added, the activity is neither finishing nor
     * destroyed, and the manager has not saved its state; every caller stops on null.
     */
    private fun getValidHostActivity(): FragmentActivity? {
        val activity = activity
        if (!isAdded || activity == null || activity.isFinishing || activity.isDestroyed) {
            ZmLog.w(TAG, "getValidHostActivity failed: fragment or activity is not active")
            return null
        }

        if (parentFragmentManager.isStateSaved) {
            ZmLog.w(TAG, "getValidHostActivity failed: fragment manager state is saved")
            return null
        }

        return activity
    }

    private fun handleCheckTimeout() {
        // Ends the request without showing an error and leaves the sheet open; a result arriving
        // after this is dropped because the flag is cleared.
        if (!precheckInProgress) {
            return
        }

        ZmLog.w(TAG, "onCheckNumberTimeout")
        precheckInProgress = false
        PrecheckRequester.removeListener(precheckListener)
        dismissWaitingDialog()
    }
}
