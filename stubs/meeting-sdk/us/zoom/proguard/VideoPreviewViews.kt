// Stands in for a missing part of the meeting SDK: the video preview page's pieces: status banner, audio action, preview area, bottom actions, name field, simple dialog.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import us.zoom.videomeetings.R

@Composable
fun ZmPreviewStatusBanner(previewState: VideoPreviewController.PreviewUiState) {
    if (!previewState.isPreviewing) Text(stringResource(R.string.zm_video_preview_off_h18))
}

@Composable
fun ClickableAction(onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(stringResource(R.string.zm_btn_join_audio_h18)) }
}

@Composable
fun VideoPreviewContent(
    modifier: Modifier,
    userNameTag: String,
    state: VideoPreviewController.UiState,
    previewState: VideoPreviewController.PreviewUiState,
    onVideoRequested: () -> Unit,
    onHideVideoRequested: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    Box(modifier.background(if (previewState.isPreviewing) Color(0xFF2D3A4A) else Color(0xFF131619)), contentAlignment = Alignment.BottomStart) {
        Text(userNameTag, color = Color.White)
        Row(Modifier.align(Alignment.TopEnd)) {
            TextButton(onClick = if (state.isVideoOn) onHideVideoRequested else onVideoRequested) {
                Text(stringResource(if (state.isVideoOn) R.string.zm_btn_stop_video_h18 else R.string.zm_btn_start_video_h18), color = Color.White)
            }
            TextButton(onClick = onCloseClicked) { Text(stringResource(R.string.zm_btn_close), color = Color.White) }
        }
    }
}

@Composable
fun VideoPreviewBottomActions(
    previewState: VideoPreviewController.PreviewUiState,
    pageState: VideoPreviewController.PageState,
    state: VideoPreviewController.UiState,
    onFlipCamera: (Int) -> Unit,
    onClickJoinMeeting: () -> Unit,
    onClickSignIn: () -> Unit,
    onClickJoinAsAnotherAccount: () -> Unit,
    onClickJoinAsGuest: () -> Unit,
    onEditNameChanged: (String) -> Unit,
) {
    Column {
        if (state.isVideoOn) TextButton(onClick = { onFlipCamera(1 - state.cameraIndex) }) { Text(stringResource(R.string.zm_btn_switch_camera_h18)) }
        TextButton(onClick = onClickJoinMeeting, enabled = pageState == VideoPreviewController.PageState.PREVIEW) {
            Text(stringResource(R.string.zm_btn_join_h18))
        }
        TextButton(onClick = onClickJoinAsGuest) { Text(stringResource(R.string.zm_btn_join_as_guest_h18)) }
        TextButton(onClick = onClickSignIn) { Text(stringResource(R.string.zm_sign_in_h18)) }
        TextButton(onClick = onClickJoinAsAnotherAccount) { Text(stringResource(R.string.zm_btn_join_as_another_h18)) }
    }
}

@Composable
fun NameField(value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(value = value, onValueChange = onValueChange, singleLine = true)
}

@Composable
fun ZmSimpleDialog(key: String, title: String, message: String, onDismissRequest: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(R.string.zm_btn_ok)) } },
    )
}
