/*
 * Draws a Compose video preview screen from four controller flows (page state, preview UI state,
 * UI state and user name tag), showing a status banner, optional dialogs, the preview content and
 * the bottom actions. User actions are passed on to VideoPreviewController. The page keeps only
 * the draft of an edited name, in a remembered MutableState. Preview model events are collected
 * while this content is composed and handed to the controller with the host's attached activity,
 * so an event that arrives when no activity is attached is dropped. Permission results go to the
 * controller first and reach the base page only if the controller leaves them unhandled.
 */
package us.zoom.component.features.joinflow.videopreview.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ClickableAction
import us.zoom.proguard.NameField
import us.zoom.proguard.TextStyles
import us.zoom.proguard.VideoPreviewBottomActions
import us.zoom.proguard.VideoPreviewContent
import us.zoom.proguard.VideoPreviewController
import us.zoom.proguard.ZmAlertDialog
import us.zoom.proguard.ZmDialogStyle
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmPreviewStatusBanner
import us.zoom.proguard.ZmSimpleDialog
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

/**
 * Passes the same controller, host and parent to ZmAbsComposePage.
 */
class ZmVideoPreviewPage(
    private val controller: VideoPreviewController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        super.MainPage()
        // Each flow is collected with collectAsStateWithLifecycle, so collection pauses below the
        // STARTED lifecycle state and each emission recomposes this page.
        val pageState by controller.pageStateFlow().collectAsStateWithLifecycle()
        val uiState by controller.previewModel().previewUiStateFlow().collectAsStateWithLifecycle()
        val state by controller.uiStateFlow().collectAsStateWithLifecycle()
        val userNameTag by controller.userNameTagFlow().collectAsStateWithLifecycle()
        val previewJustShownState = remember { mutableStateOf(false) }

        ZmPreviewStatusBanner(previewState = uiState)

        // Keyed on the flag, this effect restarts only when isAutoJoinPending changes.
        // autoJoinIfReady therefore runs once each time the flag becomes true, not on every
        // recomposition.
        LaunchedEffect(state.isAutoJoinPending) {
            if (state.isAutoJoinPending) {
                controller.autoJoinIfReady()
            }
        }

        if (state.isLeaveConfirmVisible) {
            ZmAlertDialog(
                style = ZmDialogStyle.Default,
                confirmText = stringResource(R.string.zm_btn_leave_conf),
                cancelText = stringResource(R.string.zm_btn_cancel),
                onConfirm = { onCloseClicked() },
                onCancel = { controller.dismissLeaveConfirm() },
                message = stringResource(R.string.zm_alert_leave_conf),
            )
        }

        if (state.isEditNameVisible) {
            // remember has no key, so the draft is seeded from defaultName only when the dialog
            // enters composition. A later defaultName change does not reset an open draft, but
            // closing and reopening the dialog seeds it again.
            val editedName = remember { mutableStateOf(state.defaultName) }
            // The check trims only to test the draft; the saved name is the raw value. For
            // example, "   " disables OK, while " Ann " enables it and is saved as " Ann ".
            val isOkEnabled = editedName.value.trim().isNotEmpty()
            ZmAlertDialog(
                style = ZmDialogStyle.Default,
                confirmText = stringResource(R.string.zm_btn_ok),
                cancelText = stringResource(R.string.zm_btn_cancel),
                isConfirmEnabled = isOkEnabled,
                onConfirm = { saveEditedName(editedName) },
                onCancel = { controller.dismissEditName() },
                title = stringResource(R.string.zm_video_preview_edit_name_title_874220),
                content = { renderNameDescription(editedName) },
            )
        }

        // Dismissing the error dialog is routed to controller.onPreviewAction.
        if (state.isErrorVisible) {
            ZmSimpleDialog(
                key = "video_preview",
                title = state.errorTitle,
                message = state.errorMessage,
                onDismissRequest = { onPreviewAction() }
            )
        }



        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 10.dp)
            , verticalArrangement = Arrangement.Top
            , horizontalAlignment = Alignment.Start) {
            ClickableAction { turnOnAudio() }
            // weight(1f) gives the preview content the vertical space left in the Column after the
            // unweighted bottom actions are measured.
            VideoPreviewContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                userNameTag = userNameTag,
                state = state,
                previewState = uiState,
                onVideoRequested = { turnOnVideo() },
                onHideVideoRequested = { controller.hideVideo() },
                onCloseClicked = { onCloseClicked() },
            )
            // Name edits from the bottom actions go straight to controller.onNameChanged, unlike
            // the dialog, which holds a local draft until OK.
            VideoPreviewBottomActions(
                previewState = uiState,
                pageState = pageState,
                state = state,
                onFlipCamera = { controller.setOption(it) },
                onClickJoinMeeting = { onClickJoinMeeting() },
                onClickSignIn = { onClickSignIn() },
                onClickJoinAsAnotherAccount = { onClickJoinAsAnotherAccount() },
                onClickJoinAsGuest = { onClickJoinAsGuest() },
                onEditNameChanged = { controller.onNameChanged(it) }
            )

            // The constant key starts this collector once while the Column is composed and cancels
            // it when the Column leaves. collect suspends for the life of the event flow.
            LaunchedEffect(true) {
                controller.previewModel().eventFlow().collect { event ->
                    getHostActivity()?.let { activity ->
                        controller.handleEvent(activity, event)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // The controller returns whether it consumed the result. Only a false result falls through
        // to the base page.
        if (!controller.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Text edits write into the shared draft state, which recomposes the dialog and updates its OK
     * enablement.
     */
    @Composable
    private fun renderNameDescription(editedName: MutableState<String>) {
        Column {
            ZmText(
                textAlign = TextAlign.Center,
                color = ZmThemeLocal.current.textColor,
                style = TextStyles.Body,
                text = stringResource(R.string.zm_video_preview_edit_name_desc_874220),
                overflow = TextOverflow.Clip,
            )

            NameField(editedName.value) { text ->
                onEditNameChanged(editedName, text)
            }
        }
    }

    /**
     * Returns null when the host has no attached activity, and callers must cope with that.
     */
    private fun getHostActivity(): FragmentActivity? {
        return host.getAttachedActivity()
    }

    private fun turnOnVideo() {
        controller.setVideoEnabled(true)
    }

    private fun turnOnAudio() {
        controller.setAudioEnabled(true)
    }

    private fun joinWithActivity() {
        controller.joinWithActivity(getHostActivity())
    }

    private fun onPreviewAction() {
        controller.onPreviewAction()
    }

    private fun saveEditedName(editedName: MutableState<String>) {
        onEditNameSaved(editedName)
    }

    private fun onEditNameChanged(editedName: MutableState<String>, name: String) {
        setEditedName(editedName, name)
    }

    private fun getEditedName(editedName: MutableState<String>): String {
        return editedName.value
    }

    private fun setEditedName(editedName: MutableState<String>, name: String) {
        editedName.value = name
    }

    /**
     * Reads the current draft at confirm time and passes it to controller.saveName.
     */
    private fun onEditNameSaved(editedName: MutableState<String>) {
        onNameEntered(getEditedName(editedName))
    }

    private fun onNameEntered(name: String) {
        controller.saveName(name)
    }

    private fun onCloseClicked() {
        controller.close()
    }

    /**
     * prepareJoinMeeting and finishJoinMeeting run before joinMeeting receives the host. The click
     * is logged at error level.
     */
    private fun onClickJoinMeeting() {
        ZmLog.e(TAG, "onClickJoinMeeting")
        controller.prepareJoinMeeting()
        controller.finishJoinMeeting()
        controller.joinMeeting(host)
    }

    private fun onClickSignIn() {
        ZmLog.e(TAG, "onClickSignIn")
        controller.signIn()
    }

    /**
     * Runs the start and finish steps only and does not call joinMeeting here, unlike the guest
     * path.
     */
    private fun onClickJoinAsAnotherAccount() {
        ZmLog.e(TAG, "onClickJoinAsAnotherAccount")
        controller.joinAsAnotherAccountStart()
        controller.joinAsAnotherAccountFinish()
    }

    /**
     * Follows the same order as the join-meeting path: the start and finish steps, then
     * joinMeeting with the host.
     */
    private fun onClickJoinAsGuest() {
        ZmLog.e(TAG, "onClickJoinAsGuest")
        controller.joinAsGuestStart()
        controller.joinAsGuestFinish()
        controller.joinMeeting(host)
    }

    companion object {
        /**
         * Tag used by the click log lines above.
         */
        private const val TAG = "ZmVideoPreviewPage"
    }
}
