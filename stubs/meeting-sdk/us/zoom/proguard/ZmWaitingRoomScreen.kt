// Stands in for a missing part of the meeting SDK: the waiting room screen: the wait message and the user's own controls.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import us.zoom.videomeetings.R

@Composable
fun ZmWaitingRoomScreen(
    state: ZmWaitingRoomController.WaitingRoomState,
    onShareClick: () -> Unit,
    onChatClick: () -> Unit,
    onReactionClick: () -> Unit,
    onMoreClick: () -> Unit,
    onLeaveClick: () -> Unit,
    onStopClick: () -> Unit,
    onPauseClick: () -> Unit,
    onMuteClick: () -> Unit,
    uiState: ZmPageDelegate.UiState,
    onVideoClick: () -> Unit,
    onSettingsClick: () -> Unit,
) {
    Column(Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.zm_alert_wait_content_87408))
        if (uiState.isBusy) CircularProgressIndicator()
        Row {
            TextButton(onClick = onMuteClick) { Text(stringResource(if (state.isMuted) R.string.zm_btn_unmute_h18 else R.string.zm_btn_mute_h18)) }
            TextButton(onClick = onVideoClick) { Text(stringResource(if (state.isVideoOn) R.string.zm_btn_stop_video_h18 else R.string.zm_btn_start_video_h18)) }
            TextButton(onClick = onChatClick) { Text(stringResource(R.string.zm_btn_chat_h18)) }
            TextButton(onClick = onMoreClick) { Text(stringResource(R.string.zm_btn_more_h18)) }
        }
        TextButton(onClick = onLeaveClick) { Text(stringResource(R.string.zm_btn_leave_conf)) }
    }
}
