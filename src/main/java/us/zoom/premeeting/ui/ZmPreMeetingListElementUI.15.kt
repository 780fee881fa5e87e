package us.zoom.premeeting.ui

import android.view.View
import androidx.appcompat.widget.TooltipCompat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.LocalZmColors
import us.zoom.proguard.MeetingItem
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmTextStyle
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {

    @Composable
    private fun ColumnScope.MeetingListItemCardContent(
        item: MeetingItem,
        enabled: Boolean,
        anchorViewState: MutableState<View?>,
        showGuideState: MutableState<Boolean>
    ) {
        // The anchor is backed by state, so capturing the view recomposes this scope and re-checks
        // the guide condition below.
        var anchorView by anchorViewState
        val showGuide by showGuideState

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ItemTitle(item.title, enabled)
            ItemSubtitle(item.subtitle, enabled)
            if (item.statusInfo.isVisible) {
                StatusSection(item.statusInfo, enabled)
            }
            // Extra info takes precedence, so the detail section shows only when there is no extra
            // info.
            if (item.hasExtraInfo) {
                ExtraInfoSection(item.extraInfo, enabled)
            } else if (item.detailInfo.hasContent) {
                DetailSection(item.detailInfo, enabled)
            }
            if (item.footerInfo.isVisible) {
                FooterSection(item.footerInfo)
            }
            if (item.recordingSummary.shouldShow) {
                // Keeps the summary view as the anchor for the guide below
                val onAnchorViewReady = remember { { view: View -> anchorView = view } }
                RecordingSummarySection(item.recordingSummary, onAnchorViewReady)
            }
        }

        // The guide needs both the flag and a captured summary view. Until the summary section
        // reports its view, nothing is attached.
        if (showGuide && anchorView != null) {
            val guideTitle = stringResource(R.string.zm_meeting_voice_recording_summary_guild_title_893176)
            val guideContent = stringResource(R.string.zm_meeting_voice_recording_summary_guild_content_893176)
            // Keyed on Unit, this runs once each time the branch enters composition. A later
            // anchor change while it stays shown does not reset the tooltip.
            LaunchedEffect(Unit) {
                // The anchor is re-read inside the effect, and the tooltip joins title and content
                // on separate lines.
                anchorView?.let { view ->
                    TooltipCompat.setTooltipText(view, "$guideTitle\n$guideContent")
                }
            }
        }
    }

    @Composable
    private fun TransferDeviceSection(
        iconRes: Int,
        text: String
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = LocalZmColors.current.secondaryContent
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The label is kept to one line, ellipsized when too long.
            ZmText(
                ZmTextStyle.Body,
                text,
                color = LocalZmColors.current.secondaryContent,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
