/*
 * Drives the visibility of a meeting control panel exposed as a StateFlow, and hides it
 * automatically five seconds after it is shown or after user interaction ends. onPrepare
 * subscribes to conference status changes and to custom events on the event bus, and onClear
 * unsubscribes and forces the panel hidden. At most one pending hide job is kept, because
 * scheduling a new one cancels the previous one.
 */
package us.zoom.component.businessline.meeting.layout.common.controller

import android.content.Context
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.ControlPanelState
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.EventBus2
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.ZmLog

class ZmMeetingControlPageController(
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
    private val appCtx: Context
) : ZmAbsComposePageController() {
    
    companion object {
        private const val TAG = "ZmMeetingControlPageController"
        private const val HIDE_DELAY_MS = 5000L
    }

    /**
     * Updates call copy with one positional argument, which replaces the first constructor
     * property and keeps the rest of the state.
     */
    private val mutableState = MutableStateFlow(ControlPanelState())
    private var hideJob: Job? = null
    
    val state: StateFlow<ControlPanelState> = mutableState

    override fun getContext(): Context = appCtx

    override fun onPrepare() {
        super.onPrepare()
        // confStatusListener is declared further down, but it is initialized during construction,
        // so it already exists when onPrepare runs.
        sdk.confContext().confStatusObserver().observe(confStatusListener)
        listenToCustomEvents()
    }

    override fun onClear() {
        super.onClear()
        sdk.confContext().confStatusObserver().unobserve(confStatusListener)
        mutableState.value = mutableState.value.copy(false)
    }

    private val confStatusListener = object : ConfStatusListener {
        override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
            when (cmd) {
                // Only cmd 8 is forwarded, and every other command is ignored.
                8 -> {
                    handleConfStatusChanged(confInstInfo)
                }
                else -> {}
            }
        }
    }

    private fun listenToCustomEvents() {
        // Passing clearScope ties this observation to that scope's lifetime.
        eventBus.observeCustomEvents(clearScope) { event ->
            when (event) {
                is CustomEvent.ToggleControlPanel -> toggleControlPanel()
                is CustomEvent.ControlPanelInteraction -> updateDelayHide(!event.isInteracting)
            }
        }
    }

    private fun toggleControlPanel() {
        ZmLog.debug(TAG, "toggleControlPanel called")
        
        // Example: if the panel is visible, it becomes hidden and the timer is cancelled. If it is
        // hidden, it becomes visible and a new 5000 ms hide timer starts.
        setControlPanelVisible(!state.value.isVisible)
    }

    private fun setControlPanelVisible(show: Boolean) {
        mutableState.value = mutableState.value.copy(show)
        updateDelayHide(show)
    }

    private fun updateDelayHide(trigger: Boolean) {
        // Example: ControlPanelInteraction with isInteracting true passes false and cancels the
        // timer, so the panel stays up while the user interacts. When isInteracting is false, the
        // full delay restarts.
        if (trigger) {
            delayHideControlPanel()
            return
        }

        hideJob?.cancel()
        hideJob = null
    }

    private fun handleConfStatusChanged(confInstInfo: ConfInstInfo) {
    }

    private fun delayHideControlPanel() {
        // Cancelling first makes each call restart the countdown rather than adding a second
        // timer.
        hideJob?.cancel()
        hideJob = activeScope.launch {
            delay(HIDE_DELAY_MS)
            // This runs only if the job was not cancelled within HIDE_DELAY_MS.
            mutableState.value = mutableState.value.copy(false)
        }
    }
}
