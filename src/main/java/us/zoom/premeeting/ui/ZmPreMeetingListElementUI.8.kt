package us.zoom.premeeting.ui

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ButtonComposables
import us.zoom.proguard.ButtonColors2
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.TextStyles
import us.zoom.proguard.UpcomingMeetingInfo
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.LobbyMeetingItem
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {

    @Composable
    private fun meetingUpcomingSection(meeting: UpcomingMeetingInfo, enabled: Boolean) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier.fillMaxWidth()) {
            // Weight with fill = false lets the text shrink and ellipsize first, so the recurring
            // icon stays visible right after the text instead of being pushed off the row or to
            // its far end.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier.weight(1f, fill = false)) {
                // Disabled meetings draw at 0.72 alpha; the separator and recurring icon use the
                // same rule.
                if (meeting.primaryText().length > 0) {
                    ZmText.Text(
                        TextStyles.Regular, meeting.primaryText(),
                        color = ZmThemeLocal.localColors().current.textColor().copy(alpha = (if (enabled == true) 1f else 0.72f)),
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                }
                if (meeting.secondaryText().length > 0) {
                    // The separator appears only when both texts are non-empty.
                    if (meeting.primaryText().length > 0) {
                        Text(" · ", color = ZmThemeLocal.localColors().current.textColor().copy(alpha = (if (enabled == true) 1f else 0.72f)), fontSize = 14.sp)
                    }
                    // The secondary color depends only on secondaryCount: above zero uses
                    // textColor, otherwise altTextColor.
                    ZmText.Text(
                        TextStyles.Regular,
                        meeting.secondaryText(),
                        color = if(meeting.secondaryCount() >0 )ZmThemeLocal.localColors().current.textColor()else ZmThemeLocal.localColors().current.altTextColor(),
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                }
            }
            // The recurring icon only appears next to a primary text.
            if (meeting.primaryText().length > 0 && meeting.isRecurring()) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(R.drawable.zm_meeting_recurring_icon),
                    contentDescription = stringResource(R.string.zm_schedule_meeting_recurring_397534),
                    tint = ZmThemeLocal.localColors().current.textColor().copy(alpha = if(enabled == true) 1f else 0.72f),
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }

    @Composable
    private fun meetingItemSkeleton() {
        // Alpha runs from 0.3 to 0.7 in 500 ms and then back, so one full pulse takes 1 s.
        val infiniteTransition = rememberInfiniteTransition("skeleton")
        val alpha = infiniteTransition.animateFloat(
            initialValue = 0.3f,
            targetValue = 0.7f,
            animationSpec = infiniteRepeatable(
                animation = tween(500),
                repeatMode = RepeatMode.Reverse
            ),
            label = "alpha"
        )

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = ZmThemeLocal.localColors().current.cardColor()),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            drawMeetingItemSkeleton(alpha)
        }
    }

    // Adds count skeleton rows to the lazy list
    private fun LazyListScope.addItems(count: Int) {
        // A count of zero adds no rows. Each row creates its own transition, and rows composed at
        // different times may pulse out of step.
        items(
            count = count
        ) { index ->
            meetingItemSkeleton()
        }
    }

    @Composable
    private fun ColumnScope.lobbyMeetingListItemContent(item: LobbyMeetingItem) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Sections stack top to bottom in call order, 12 dp apart inside 16 dp padding: event
            // info, transfer actions, then the lobby button.
            lobbyEventInfoSection(
                item.eventName(),
                item.eventFlag()
            )

            transferActionButtonsSection(item.transferAction())

            // A click passes the whole item to runAction.
            ButtonComposables.Button(
                variant =  ButtonStyle.ButtonVariant,
                text = stringResource(R.string.zm_in_progress_lobby_btn_text_432121),
                onClick = {
                    runAction(item)
                },
                layoutType =  ButtonColors2.ButtonLayoutType
            )
        }
    }

}
