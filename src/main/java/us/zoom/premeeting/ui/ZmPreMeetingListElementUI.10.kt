package us.zoom.premeeting.ui

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.TextStyles
import us.zoom.proguard.ZmText
import us.zoom.proguard.MeetingHostInfo
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

class ZmPreMeetingListElementUI {

    @Composable
    private fun IconButtonWithPrism(
        painter: Painter,
        contentDescription: String,
        callback: () -> Unit
    ) {
        // The click is attached to the Box, so the tap area follows the Box bounds around the
        // fixed 20dp icon.
        Box(
            modifier = Modifier.clickable { callback() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                modifier = Modifier.size(20.dp),
                painter = painter,
                contentDescription = contentDescription,
            )
        }
    }

    @Composable
    private fun MeetingHostInfoSection(hostInfo: MeetingHostInfo, isMultipleSelect: Boolean) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ZmText(
                text = hostInfo.hostName(),
                textStyle = TextStyles.TextStyle2,
                fontSize = 14.sp,
                color = ZmThemeLocal.current.t2().copy(alpha = if (isMultipleSelect) 1f else 0.72f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The separator and the count appear only for a positive participant count; zero or
            // less shows the host name alone.
            if (hostInfo.participantCount() > 0) {
                Text(
                    text = " · ",
                    fontSize = 14.sp,
                    color = ZmThemeLocal.current.t2()
                        .copy(alpha = if (isMultipleSelect) 1f else 0.72f)
                )
                // A count of exactly 1 takes the singular string and any larger count the plural
                // one; both receive the count as a format argument.
                ZmText(
                    text = if (hostInfo.participantCount() == 1) stringResource(
                        R.string.zm_meeting_list_plist_one_981625, hostInfo.participantCount()
                    ) else stringResource(
                        id = R.string.zm_meeting_list_plist_count_981625, hostInfo.participantCount()
                    ),
                    textStyle = TextStyles.TextStyle2,
                    fontSize = 14.sp,
                    color = ZmThemeLocal.current.t2()
                        .copy(alpha = if (isMultipleSelect) 1f else 0.72f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    private fun emptyAction(it: View) {
    }
}
