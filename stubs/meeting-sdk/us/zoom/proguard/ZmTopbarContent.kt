// Stands in for a missing part of the meeting SDK: the meeting's top bar: its title, which opens and closes the meeting-information panel
// when it takes clicks, a warning if there is one, the recording sign and the button that leaves.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import us.zoom.videomeetings.R

@Composable
fun ZmTopbarContent(
    modifier: Modifier,
    titleText: String,
    titleIconRes: Int,
    isTitleClickable: Boolean,
    onClose: () -> Unit,
    warningIconRes: Int,
    warningText: String,
    showRecordingIcon: Boolean,
) {
    var infoShown by remember { mutableStateOf(false) }
    Column(modifier) {
        Row(
            Modifier.background(Color(0xE6202020)).padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (titleIconRes != 0) Icon(painterResource(titleIconRes), null, Modifier.size(16.dp), tint = Color.White)
            Text(titleText, color = Color.White, modifier = if (isTitleClickable) Modifier.clickable { infoShown = !infoShown } else Modifier)
            if (showRecordingIcon) Spacer(Modifier.size(10.dp).background(Color.Red, CircleShape))
            if (warningIconRes != 0) Icon(painterResource(warningIconRes), null, Modifier.size(16.dp), tint = Color.Yellow)
            if (warningText.isNotEmpty()) Text(warningText, color = Color.Yellow)
            Spacer(Modifier.weight(1f))
            Button(onClick = onClose, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE02828), contentColor = Color.White)) {
                Text(stringResource(R.string.zm_btn_leave_meeting))
            }
        }
        if (infoShown) MeetingInfoPanel()
    }
}
