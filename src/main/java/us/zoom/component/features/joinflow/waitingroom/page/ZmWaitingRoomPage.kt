/*
 * Renders the waiting-room page in Compose, driven by flows from the controller, and sends every
 * user action back to the controller. MainPage collects the waiting-room state and the delegate's
 * UI state, composes up to three alert dialogs from flags in that state, then draws the
 * waiting-room screen with click callbacks. The page never clears a flag itself; a dialog goes
 * away only when the controller's state changes. Actions that need an Android context get the
 * host's attached activity, which may be null. Permission results go to the controller first and
 * reach the base class only if it declines them.
 */
package us.zoom.component.features.joinflow.waitingroom.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ZmAlertDialog
import us.zoom.proguard.ZmComposePageHost
import us.zoom.proguard.ZmDialogStyle
import us.zoom.proguard.ZmPageUiStateEffect
import us.zoom.proguard.ZmWaitingRoomController
import us.zoom.proguard.ZmWaitingRoomScreen
import us.zoom.videomeetings.R

class ZmWaitingRoomPage(
    private val controller: ZmWaitingRoomController,
    private val host: ZmComposePageHost,
    private val parentPage: ZmAbsComposePage?
): ZmAbsComposePage(controller, host, parentPage) {

    companion object {
        private const val TAG = "ZmWaitingRoomPage"
    }

    /**
     * Read from the host on every access, so it tracks the current attachment and can be null
     * after detach.
     */
    private val activity: FragmentActivity?
        get() = host.attachedActivity

    @Composable
    override fun MainPage() {
        // The base page composes first, before this page's content.
        super.MainPage()
        // Both flows are collected only while the lifecycle is at least STARTED, so state emitted
        // meanwhile shows up on return.
        val state = controller.waitingRoomState.collectAsStateWithLifecycle()
        val uiState = controller.pageDelegate.uiState.collectAsStateWithLifecycle()
        ZmPageUiStateEffect(uiState.value)
        // Both buttons only call the controller; the dialog stays composed until the controller
        // sets this flag to false.
        if (state.value.isLeaveConfirmVisible) {
            ZmAlertDialog(
                actions = ZmDialogStyle.Type.Default,
                okText = stringResource(id = R.string.zm_btn_leave_conf),
                cancelText = stringResource(id = R.string.zm_btn_cancel),
                onOk = ::onConfirmLeaveClick,
                onCancel = ::onCancelLeaveClick,
                message = stringResource(id = R.string.zm_alert_leave_conf),
                cancelable = true,
                canceledOnTouchOutside = true,
            )
        }
        // The non-empty name both triggers the tip and fills its title and message. OK dismisses
        // the tip, while the cancel button leaves the meeting. These dialog checks are separate
        // ifs, so several can be composed at once.
        if ((state.value.changedName.isNotEmpty())) {
            ZmAlertDialog(
                actions = ZmDialogStyle.Type.Default,
                okText = stringResource(id = R.string.zm_btn_ok),
                cancelText = stringResource(id = R.string.zm_btn_leave_conference),
                title = stringResource(
                    id = R.string.zm_tip_title_name_is_changed_338890,
                    state.value.changedName
                ),
                message = stringResource(
                    id = R.string.zm_tip_message_name_is_changed_338890,
                    state.value.changedName
                ),
                onOk = ::onNameChangeOk,
                onCancel = ::onNameChangeCancel,
            )
        }
        // Offers only an OK button, which asks the controller to hide the alert.
        if (state.value.isWaitAlertVisible) {
            ZmAlertDialog(
                actions = ZmDialogStyle.Type.Default,
                okText = stringResource(id = R.string.zm_btn_ok),
                message = stringResource(id = R.string.zm_alert_wait_content_87408),
                onOk = ::onWaitContentOk,
            )
        }
        // Arguments are positional, so their order must match the screen's parameters; the UI
        // state sits between the mute and video callbacks.
        ZmWaitingRoomScreen(
            state.value,
            ::onShareClick,
            ::onChatClick,
            ::onReactionClick,
            ::onMoreClick,
            ::onLeaveClick,
            ::onStopClick,
            ::onPauseClick,
            ::onMuteClick,
            uiState.value,
            ::onVideoClick,
            ::onSettingsClick
        )
        // Forward page events to the controller while an activity is attached.
        LaunchedEffect(true) {
            // The constant key starts this collector once on entry, and leaving composition
            // cancels it. An event that arrives while no activity is attached is consumed without
            // being handled.
            controller.pageDelegate.events.collect { event ->
                activity?.let {
                    controller.handleEvent(it, event)
                }
            }
        }
    }

    private fun onLeaveClick() {
        controller.onLeaveClick()
    }

    private fun onStopClick() {
        controller.onStopClick()
    }

    private fun onPauseClick() {
        controller.onPauseClick()
    }

    private fun onMuteClick() {
        controller.onMuteClick()
    }

    private fun onVideoClick() {
        controller.onVideoClick()
    }

    private fun onSettingsClick() {
        controller.onSettingsClick()
    }

    private fun onMoreClick() {
        controller.onMoreClick(activity)
    }

    /**
     * Confirming the leave dialog and cancelling the name-change tip both end in the same leave
     * call.
     */
    private fun onConfirmLeaveClick() {
        controller.leaveMeeting(activity)
    }

    private fun onCancelLeaveClick() {
        controller.dismissLeaveConfirm()
    }

    private fun onNameChangeOk() {
        controller.dismissNameChangedTip()
    }

    private fun onNameChangeCancel() {
        controller.leaveMeeting(activity)
    }

    private fun onWaitContentOk() {
        controller.dismissWaitAlert()
    }

    private fun onShareClick() {
        controller.onShareClick(activity)
    }

    private fun onChatClick() {
        controller.onChatClick()
    }

    private fun onReactionClick() {
        controller.onReactionClick(activity)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A true result means the controller handled the request; only a false result passes it on
        // to the base page.
        if (!controller.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
