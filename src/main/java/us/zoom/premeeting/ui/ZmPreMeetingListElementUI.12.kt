package us.zoom.premeeting.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ButtonVariants
import us.zoom.proguard.CallbackHolder
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.LobbyMeetingItem
import us.zoom.proguard.MenuComposables
import us.zoom.proguard.MenuOptions
import us.zoom.proguard.MeetingItem
import us.zoom.proguard.MeetingRoomInfo
import us.zoom.proguard.StringUtils
import us.zoom.proguard.TextStyles
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {

    @Composable
    fun TransferMeetingListItem(transferItem: CrossBannerItem, modifier: Modifier = Modifier) {
        // Padding comes after fillMaxWidth, so it works as an outer margin: on a 360dp-wide parent
        // the card is 328dp wide, with 8dp above and below.
        Card(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = ZmThemeLocal.localColors().current.cardBackground()
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 2.dp
            )
        ) {
            transferMeetingListItem(transferItem, this)
        }
    }

    private fun invokeCallback(callback: () -> Unit) {
        callback.invoke()
    }

    @Composable
    fun MeetingListView(
        meetingItems: List<MeetingItem>,
        modifier: Modifier = Modifier,
        listState: LazyListState = rememberLazyListState(),
        itemContent: (@Composable () -> Unit)? = null
    ) {
        // Items are 8dp apart, and the list has another 8dp at its top and bottom edges.
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            addLabelItems(meetingItems, itemContent, this)
        }
    }

    @Composable
    private fun AicMenuOptionsPopup(
        show: Boolean,
        onDismiss: () -> Unit,
        menuOptions: MenuOptions,
    ) {
        val modifier = Modifier.semantics(mergeDescendants = false) { clearSemanticsOnly(this) }
        val containerColor = ZmThemeLocal.localColors().current.menuBackground()
        MenuComposables.menuPopup(modifier, show, onDismiss, containerColor, { aicMenuItems(menuOptions, onDismiss, this) })
    }

    @Composable
    private fun aicMenuItems(menuOptions: MenuOptions, onDismiss: () -> Unit, scope: ColumnScope) {
        with(scope) {
            // An item is drawn only when its accessibility name is non-null and non-empty. An
            // entry without one is left out of the menu entirely, not just left unlabelled.
            menuOptions.items().forEach { callbacks ->
                if (!StringUtils.isNullOrEmpty(callbacks.accessibilityName())) {
                    // Screen readers hear this formatted label, while sighted users see
                    // callbacks.label(). The two texts can differ.
                    val buttonLabel = stringResource(R.string.zm_accessibility_button_99142, callbacks.accessibilityName())
                    val modifier = Modifier.semantics(mergeDescendants = false) {
                        applyButtonSemantics(buttonLabel, this)
                    }
                    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                        MenuComposables.menuItem(
                            variant = ButtonVariants.ButtonVariant.Default,
                            label = callbacks.label(),
                            onClick = {
                                invokeBoth(callbacks, onDismiss)
                            }
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun MeetingRoomInfoSection(roomInfo: MeetingRoomInfo, enabled: Boolean) {
        // A disabled room keeps 72% of the secondary text colour's alpha. The icon and the name
        // are dimmed by the same factor so they stay matched.
        val alpha = if (enabled) 1f else 0.72f

        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.zm_leading_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = ZmThemeLocal.localColors().current.secondaryText().copy(alpha = alpha)
            )
            // The 6dp gap keeps the 16dp icon off the room name. The name is cut to one line with
            // an ellipsis, so long names never wrap the row.
            Spacer(modifier = Modifier.width(6.dp))
            ZmText.text(
                style = TextStyles.TextStyle2.Body,
                text = roomInfo.roomName(),
                color = ZmThemeLocal.localColors().current.secondaryText().copy(alpha = alpha),
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }

    /**
     * The item's action runs before the menu is dismissed. If the action throws, the dismiss
     * callback is never reached and the popup stays open.
     */
    private fun invokeBoth(callbacks: CallbackHolder, after: () -> Unit) {
        callbacks.action().invoke()
        after.invoke()
    }

    private fun runAction(item: LobbyMeetingItem) {
        item.action().invoke()
    }

}
