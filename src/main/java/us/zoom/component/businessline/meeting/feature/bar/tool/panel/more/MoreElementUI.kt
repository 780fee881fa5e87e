package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import us.zoom.proguard.ReactionItem
import us.zoom.proguard.ToolbarItem
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.ZmThemeStyle
import us.zoom.videomeetings.R

private const val TAG = "MoreElementUI"

private fun identity(index: Int): Int = index

// ============ Preview ============

@Preview(locale = "en", name = "PreviewReactionBar", showBackground = true, showSystemUi = false)
@Composable
fun PreviewReactionBar() {
    // Built inside the composable because stringResource can only be called during composition.
    // The same three reactions are repeated in PreviewToolbarMoreMenu, so edit both lists
    // together.
    val reactions = ArrayList<ReactionItem>().apply {
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_tada_146307),
                icon = "🎉",
            ) { }
        )
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_thumbup_122373),
                icon = "👍",
            ) { }
        )
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_rocket_667804),
                icon = "🚀",
            ) { }
        )
    }

    ZmThemeLocal.ProvideTheme(ZmThemeStyle.Mode.Default) {
        reactionBarContent(reactions)
    }
}

/**
 * Fixed at 550 dp wide, while the other previews use the default size, so the menu is always laid
 * out at the same known width.
 */
@Preview(
    locale = "en",
    name = "PreviewToolbarMoreMenu",
    showBackground = true,
    showSystemUi = false,
    widthDp = 550
)
@Composable
fun PreviewToolbarMoreMenu() {
    val reactions = ArrayList<ReactionItem>().apply {
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_tada_146307),
                icon = "🎉",
            ) { }
        )
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_thumbup_122373),
                icon = "👍",
            ) { }
        )
        add(
            ReactionItem(
                text = stringResource(R.string.zm_accessibility_btn_meeting_reactions_rocket_667804),
                icon = "🚀",
            ) { }
        )
    }

    // Eleven items, all with dotEnabled set. The last five reuse icons and strings from earlier
    // items, so the menu is shown with duplicate entries.
    val toolbarItems = ArrayList<ToolbarItem>().apply {
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_mic_off,
                textRes = R.string.zm_btn_unmute,
                dotEnabled = true,
                onClick = { }
            )
        )
        // This is the only item with isActive set, so it is the one place where the active state
        // appears.
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_video_on,
                textRes = R.string.zm_btn_stop_video,
                isActive = true,
                dotEnabled = true,
                onClick = { }
            )
        )
        // Pairs the "BETA" badge text with an unread count of zero, covering the zero case next to
        // a badge.
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_zoom_ai_interpreter,
                textRes = R.string.zm_start_vt_meeting_setting_1127445,
                badgeText = "BETA",
                unreadMessageCount = 0,
                dotEnabled = true,
                onClick = { }
            )
        )
        // This is the only item that sets participantCount, here with 29.
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_plist,
                textRes = R.string.zm_btn_participants,
                participantCount = 29,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_chat,
                textRes = R.string.zm_btn_chat_109011,
                unreadMessageCount = 12,
                dotEnabled = true,
                onClick = { }
            )
        )
        // This is the only item that sets textResName. Its value names the same resource as
        // textRes.
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_record,
                textRes = R.string.zm_record_btn_start_record,
                textResName = "us.zoom.videomeetings.R.string.zm_record_btn_start_record",
                unreadMessageCount = 5,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_mic_off,
                textRes = R.string.zm_btn_unmute,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_video_on,
                textRes = R.string.zm_btn_stop_video,
                dotEnabled = true,
                onClick = { }
            )
        )
        // Uses the same icon and text as the participants entry above, but sets unreadMessageCount
        // to 2 instead of participantCount.
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_plist,
                textRes = R.string.zm_btn_participants,
                unreadMessageCount = 2,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_chat,
                textRes = R.string.zm_btn_chat_109011,
                unreadMessageCount = 12,
                dotEnabled = true,
                onClick = { }
            )
        )
        add(
            ToolbarItem(
                iconRes = R.drawable.icon_toolbar_record,
                textRes = R.string.zm_record_btn_start_record,
                unreadMessageCount = 5,
                dotEnabled = true,
                onClick = { }
            )
        )
    }

    ZmThemeLocal.ProvideTheme(ZmThemeStyle.Mode.Default) {
        toolbarMoreMenuContent(
            toolbarItems = toolbarItems,
            reactions = reactions
        )
    }
}

@Preview(locale = "en", name = "PreviewRaiseHandButton", showBackground = true, showSystemUi = false)
@Composable
fun PreviewRaiseHandButton() {
    ZmThemeLocal.ProvideTheme(ZmThemeStyle.Mode.Default) {
        // Shows only the not-raised state. Setting isRaisingHand to true would need its own
        // preview.
        RaiseHandButton(
            modifier = Modifier.padding(10.dp),
            isRaisingHand = false,
        )
    }
}
