/*
 * Sets or clears FLAG_SECURE on activity and dialog windows to follow a shared capture-preventer
 * state. start and sync work out a state from api and push it into the shared state holder on the
 * host's lifecycleScope. stop and release push Disabled instead. Each enrolled activity or dialog
 * fragment collects that state while it is at least STARTED, and a collector applies the flag to
 * its own window. Members not declared here, such as lifecycleScope, state and api, come through
 * the implemented interfaces, with ICapturePreventerHost forwarded to host.
 */
package us.zoom.uicommon.capture.preventer.di

import android.view.Window
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.ktx.viewLifecycleOwnerOrNull
import us.zoom.proguard.CaptureApi
import us.zoom.proguard.CapturePreventerContainer
import us.zoom.proguard.CapturePreventerState
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.capture.preventer.base.ICapturePreventerHost
import us.zoom.uicommon.fragment.ZMBaseBottomSheetFragment
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.uicommon.fragment.ZmBaseActionSheet

class CapturePreventerDiContainerImpl(
    host: ICapturePreventerHost
) : CapturePreventerContainer, ICapturePreventerHost by host {

    companion object {
        private const val TAG = "CapturePreventerDiContainerImpl"
    }

    /**
     * The state is read inside the coroutine, so the Disabled check sees the value at run time,
     * not at call time. While Disabled (for example after stop or release), sync does nothing.
     * Only start moves the state out of Disabled.
     */
    override fun syncCapturePreventer() {
        lifecycleScope?.launch {
            val currState = state.capturePreventerState.value
            if (currState is CapturePreventerState.Disabled) {
                ZmLog.warn(TAG, "[syncCapturePreventer] not ready")
                return@launch
            }
            ZmLog.e(TAG, "[syncCapturePreventer]")
            state.updateCapturePreventerState(resolveCaptureState())
        } ?: ZmLog.warn(TAG, "[syncCapturePreventer] lifecycleScope is null")
    }

    /**
     * This overload has no ignoreCapturePreventer check, so every AppCompatActivity passed here is
     * observed.
     */
    override fun enrollCapturePreventer(activity: AppCompatActivity) {
        ZmLog.e(TAG, "[enrollCapturePreventer] AppCompatActivity ($activity)")
        observeActivityState(activity)
    }

    /**
     * An activity that asks to be ignored is never observed, so its window flag is left as it is.
     */
    override fun enrollCapturePreventer(activity: ZMActivity) {
        if (activity.ignoreCapturePreventer()) {
            ZmLog.e(TAG, "[enrollCapturePreventer] skip for ignore activity ($activity)")
            return
        }
        ZmLog.e(TAG, "[enrollCapturePreventer] activity ($activity)")
        observeActivityState(activity)
    }

    /**
     * Like the other fragment overloads, this depends on observeFragmentState, which only observes
     * once the fragment's view exists.
     */
    override fun enrollCapturePreventer(dialogFragment: ZMDialogFragment) {
        if (dialogFragment.ignoreCapturePreventer()) {
            ZmLog.e(TAG, "[enrollCapturePreventer] skip for ignore dialogFragment ($dialogFragment)")
            return
        }
        ZmLog.e(TAG, "[enrollCapturePreventer] dialogFragment ($dialogFragment)")
        observeFragmentState(dialogFragment)
    }

    override fun enrollCapturePreventer(bottomSheetFragment: ZMBaseBottomSheetFragment) {
        if (bottomSheetFragment.ignoreCapturePreventer()) {
            ZmLog.e(
                TAG,
                "[enrollCapturePreventer] skip for ignore bottomSheetFragment ($bottomSheetFragment)"
            )
            return
        }
        ZmLog.e(TAG, "[enrollCapturePreventer] bottomSheetFragment ($bottomSheetFragment)")
        observeFragmentState(bottomSheetFragment)
    }

    override fun enrollCapturePreventer(actionSheet: ZmBaseActionSheet) {
        if (actionSheet.ignoreCapturePreventer()) {
            ZmLog.e(TAG, "[enrollCapturePreventer] skip for ignore actionSheet ($actionSheet)")
            return
        }
        ZmLog.e(TAG, "[enrollCapturePreventer] actionSheet ($actionSheet)")
        observeFragmentState(actionSheet)
    }

    /**
     * The mask argument limits setFlags to the FLAG_SECURE bit, so the window's other flags keep
     * their values.
     */
    private fun setSecureFlag(window: Window, enabled: Boolean) {
        if (enabled) {
            window.setFlags(FLAG_SECURE, FLAG_SECURE)
        } else {
            window.clearFlags(FLAG_SECURE)
        }
    }

    /**
     * Nothing changes when the activity has no window or isFlagAllowed is false. In that case a
     * flag set earlier is not cleared either.
     */
    private fun applyActivityFlag(activity: FragmentActivity, secure: Boolean) {
        activity.window?.takeIf { isFlagAllowed() }?.let { window ->
            setSecureFlag(window = window, enabled = secure)
        }
    }

    /**
     * The dialog is null before it is created or after it is gone, so early or late emissions are
     * ignored.
     */
    private fun applyFragmentFlag(dialogFragment: DialogFragment, secure: Boolean) {
        dialogFragment.dialog?.window?.takeIf { isFlagAllowed() }?.let { window ->
            setSecureFlag(window = window, enabled = secure)
        }
    }

    /**
     * repeatOnLifecycle cancels collection when the activity drops below STARTED and restarts it
     * when the activity starts again. The outer launch ends when the activity's lifecycleScope is
     * cancelled.
     */
    private fun observeActivityState(activity: FragmentActivity) {
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                state.capturePreventerState.collect(ActivityCaptureCollector(impl = this@CapturePreventerDiContainerImpl, activity = activity))
            }
        }
    }

    /**
     * If the view lifecycle owner is null at enroll time, no observation is ever set up, so the
     * fragment must be enrolled after its view is created. The owner is looked up again inside the
     * coroutine before the collection is scoped to it.
     */
    private fun observeFragmentState(dialogFragment: DialogFragment) {
        dialogFragment.viewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
            dialogFragment.viewLifecycleOwnerOrNull()?.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                state.capturePreventerState.collect(DialogCaptureCollector(impl = this@CapturePreventerDiContainerImpl, dialogFragment = dialogFragment))
            }
        }
    }

    // Screen sharing takes precedence over the prevent-capture setting.
    private fun resolveCaptureState(): CapturePreventerState {
        // Copying api into a local lets the null check smart-cast for the remaining calls.
        val captureApi = api
        if (captureApi == null) {
            ZmLog.warn(TAG, "[shouldPreventCapture] api is null")
            return CapturePreventerState.NotPreventing
        }
        if (captureApi.isScreenSharing()) {
            ZmLog.warn(TAG, "[shouldPreventCapture] screen share")
            return CapturePreventerState.ScreenSharing
        }
        // Example: with no screen share and isPreventingCapture true, the result is
        // PreventingCapture. Collectors then set FLAG_SECURE.
        return if (captureApi.isPreventingCapture()) {
            ZmLog.warn(TAG, "[shouldPreventCapture] prevent capture")
            CapturePreventerState.PreventingCapture
        } else {
            ZmLog.warn(TAG, "[shouldPreventCapture] not prevent capture")
            CapturePreventerState.NotPreventing
        }
    }

    /**
     * A null api counts as not allowed, so windows are left untouched.
     */
    private fun isFlagAllowed(): Boolean = api?.isSecureFlagAllowed() ?: false

    /**
     * Unlike sync, start applies the resolved state even when the current state is Disabled.
     */
    override fun startCapturePreventer() {
        lifecycleScope?.launch {
            ZmLog.e(TAG, "[startCapturePreventer]")
            state.updateCapturePreventerState(resolveCaptureState())
        } ?: ZmLog.warn(TAG, "[startCapturePreventer] lifecycleScope is null")
    }

    /**
     * Collectors ignore Disabled, so stopping does not clear FLAG_SECURE from windows that already
     * have it.
     */
    override fun stopCapturePreventer() {
        lifecycleScope?.launch {
            ZmLog.e(TAG, "[stopCapturePreventer]")
            state.updateCapturePreventerState(CapturePreventerState.Disabled)
        } ?: ZmLog.warn(TAG, "[stopCapturePreventer] lifecycleScope is null")
    }

    /**
     * Has the same effect as stopCapturePreventer.
     */
    fun release() {
        lifecycleScope?.launch {
            ZmLog.e(TAG, "[release]")
            state.updateCapturePreventerState(CapturePreventerState.Disabled)
        } ?: ZmLog.warn(TAG, "[release] lifecycleScope is null")
    }

    // Applies the secure flag to the activity window whenever the preventer state changes.
    private class ActivityCaptureCollector(
        private val impl: CapturePreventerDiContainerImpl,
        private val activity: FragmentActivity
    ) : FlowCollector<CapturePreventerState> {
        /**
         * The else branch covers Disabled and any other state, so those emissions leave the window
         * flag unchanged. ScreenSharing clears the flag, so shared content is not blanked.
         */
        override suspend fun emit(value: CapturePreventerState) {
            when (value) {
                CapturePreventerState.PreventingCapture -> {
                    impl.applyActivityFlag(activity = activity, secure = true)
                }

                CapturePreventerState.NotPreventing, CapturePreventerState.ScreenSharing -> {
                    impl.applyActivityFlag(activity = activity, secure = false)
                }

                else -> Unit
            }
        }
    }

    // Applies the secure flag to the dialog window whenever the preventer state changes.
    private class DialogCaptureCollector(
        private val impl: CapturePreventerDiContainerImpl,
        private val dialogFragment: DialogFragment
    ) : FlowCollector<CapturePreventerState> {
        /**
         * Mirrors the activity collector, but acts on the dialog's window through
         * applyFragmentFlag.
         */
        override suspend fun emit(value: CapturePreventerState) {
            when (value) {
                CapturePreventerState.PreventingCapture -> {
                    impl.applyFragmentFlag(dialogFragment = dialogFragment, secure = true)
                }

                CapturePreventerState.NotPreventing, CapturePreventerState.ScreenSharing -> {
                    impl.applyFragmentFlag(dialogFragment = dialogFragment, secure = false)
                }

                else -> Unit
            }
        }
    }
}
