package us.zoom.premeeting.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.LobbyMeetingItem
import us.zoom.proguard.MeetingListItemState
import us.zoom.proguard.MoreOptionsState
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {

    @Composable
    @ComposableTarget("androidx.compose.ui.UiComposable")
    fun meetingListSkeleton(modifier: Modifier = Modifier, itemCount: Int = 5) {
        // Padding and spacing are both 8dp. With the default 5 rows that gives 16dp of padding
        // plus 4 gaps of 8dp, or 48dp of space around the placeholder rows.
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The default itemCount of 5 sets how many placeholder rows are drawn.
            meetingListSkeletonItems(itemCount, this)
        }
    }

    /**
     * Closes the menu first, then runs the action, so the action never runs while the menu is
     * still showing.
     */
    private fun moreOptionsVideoItem(sw: MoreOptionsState, function: () -> Unit) {
        sw.menu().onDismiss().invoke()
        function.invoke()
    }

    @Composable
    @ComposableTarget("androidx.compose.ui.UiComposable")
    private fun moreOptionsVideoIcon(sw: MoreOptionsState) {
        menuItemIcon(R.drawable.zm_meeting_menu_selector_video, tint = sw.menu().iconTint())
    }

    @Composable
    @ComposableTarget("androidx.compose.ui.UiComposable")
    private fun aiCompanionButton(state: MeetingListItemState) {
        // clearAndSetSemantics on the Row clears everything beneath it, so accessibility services
        // see only the semantics set for the whole row and not those on the icons or the label.
        Row(
            modifier = Modifier.clearAndSetSemantics { aiCompanionButtonSemantics(state, this) },
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (state.hasAiCompanion()) {
                Icon(
                    painter = painterResource(R.drawable.zm_passmeeting_aic),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).clearAndSetSemantics { aiCompanionIconSemantics(this) },
                    tint = ZmThemeLocal.localColors().current.secondaryTextColor().copy(alpha = 0.72f)
                )
                // Each shown icon brings its own 4dp gap, so the label keeps the same spacing
                // whether none, one or both icons appear.
                Spacer(Modifier.width(4.dp))
            }
            if (state.hasRecording()) {
                Icon(
                    painter = painterResource(R.drawable.zm_passmeeting_recording),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).clearAndSetSemantics { recordingIconSemantics(this) },
                    tint = ZmThemeLocal.localColors().current.secondaryTextColor().copy(alpha = 0.72f)
                )
                Spacer(Modifier.width(4.dp))
            }
            // The label uses the same 0.72 alpha as the icons so the row reads as one muted group.
            Text(
                text = state.label(),
                modifier = Modifier.clearAndSetSemantics { aiCompanionTextSemantics(this) },
                color = ZmThemeLocal.localColors().current.tertiaryTextColor().copy(alpha = 0.72f),
                fontSize = 14.sp
            )
        }
    }

    @Composable
    @ComposableTarget("androidx.compose.ui.UiComposable")
    fun noMeetingDataView(modifier: Modifier = Modifier) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Has no contentDescription because the two texts below carry the message.
            Icon(
                painter = painterResource(R.drawable.zm_event_date_picker),
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = ZmThemeLocal.localColors().current.secondaryTextColor()
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.zm_msg_no_upcoming_meetings),
                color = ZmThemeLocal.localColors().current.primaryTextColor()
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.zm_msg_no_upcoming_meetings_sub_note),
                color = ZmThemeLocal.localColors().current.secondaryTextColor(),
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    @ComposableTarget("androidx.compose.ui.UiComposable")
    fun lobbyMeetingListItem(lobbyItem: LobbyMeetingItem, modifier: Modifier) {
        // The padding comes after fillMaxWidth and before the Card's own background. It works as
        // an outer margin, so the card is drawn 16dp in from each side.
        Card(
            modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = ZmThemeLocal.localColors().current.cardBackgroundColor()
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            lobbyMeetingCardContent(lobbyItem, this)
        }
    }

    private fun invokeCallback(ew: CrossBannerItem) {
        ew.clickAction().invoke()
    }
}
