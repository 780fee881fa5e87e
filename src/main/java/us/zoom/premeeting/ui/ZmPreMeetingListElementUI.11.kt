package us.zoom.premeeting.ui

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import us.zoom.proguard.ActionHolder
import us.zoom.proguard.Button
import us.zoom.proguard.ButtonColors2
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {

    /**
     * Bottom row of a meeting list item: text buttons on the left, and the chat,
     * AI Companion and more-options icons with their popups on the right.
     */
    @Composable
    private fun BottomBtnViewSelection(
        actions: ActionHolder,
        setVisible: (View) -> Unit = {},
    ) {
        // Each flag drives one popup below. A tap sets it to true and that popup's dismiss
        // callback sets it back to false. The flags survive recomposition but not removal of this
        // row.
        var isVideoMenuVisible by remember { mutableStateOf(false) }
        var isAiMenuVisible by remember { mutableStateOf(false) }
        var isChatMenuVisible by remember { mutableStateOf(false) }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weight(1f, false) the button row can shrink when space is short, but it never
            // stretches. The icon row on the right keeps its natural width.
            Row(
                modifier = Modifier.weight(1f, false),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // If either the primary or the secondary button is visible, the video item and the
                // default button are left out. For example, with primary visible and secondary
                // hidden, only the primary button can appear here.
                val fullWidth = actions.primaryButton().isVisible() || actions.secondaryButton().isVisible()
                if (!fullWidth && actions.videoItem().isVisible()) moreOptionsVideoItem(actions.videoItem())

                // The default button is only shown when neither of the other two buttons is
                if (actions.defaultButton().isVisible() && !fullWidth &&
                    !StringUtils.isEmpty(actions.defaultButton().text())
                ) {
                    Button(
                        text = StringUtils.safeString(actions.defaultButton().text()),
                        style = ButtonStyle.Normal,
                        variant = ButtonColors2.Primary,
                        isLoading = actions.defaultButton().isLoading(),
                        onClick = { actions.defaultButton().onClick()?.invoke() }
                    )
                }

                // A visible button with empty text is still skipped.
                if (actions.primaryButton().isVisible() && !StringUtils.isEmpty(actions.primaryButton().text())) {
                    Button(
                        text = StringUtils.safeString(actions.primaryButton().text()),
                        style = ButtonStyle.Normal,
                        variant = ButtonColors2.Primary,
                        isLoading = actions.primaryButton().isLoading(),
                        onClick = { actions.primaryButton().onClick()?.invoke() }
                    )
                }

                if (actions.secondaryButton().isVisible() && !StringUtils.isEmpty(actions.secondaryButton().text())) {
                    // Unlike the other two buttons, this one passes no loading state.
                    Button(
                        text = StringUtils.safeString(actions.secondaryButton().text()),
                        style = ButtonStyle.Normal,
                        variant = ButtonColors2.Alt,
                        onClick = { actions.secondaryButton().onClick()?.invoke() }
                    )
                }
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This gates the whole icon group. Each icon below still checks its own
                // visibility.
                if (actions.hasActionIcons()) {
                    if (actions.chatButton().isVisible()) {
                        // Read at composition time. If the chat menu has options, a tap opens the
                        // popup instead of running the chat button's own click.
                        val aicData = actions.chatMenu().hasOptions()
                        Image(
                            painter = painterResource(R.drawable.zm_meetinglist_chat),
                            contentDescription = stringResource(R.string.zm_mi_chat),
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .size(20.dp)
                                .clickable {
                                    if (aicData) {
                                        isChatMenuVisible = true
                                    } else {
                                        actions.chatButton().onClick()?.invoke()
                                    }
                                }
                        )
                        // The popup is composed next to the icon on every pass. Only
                        // isChatMenuVisible decides whether it shows.
                        aicMenuOptionsPopup(isChatMenuVisible, { isChatMenuVisible = false }, actions.chatMenu())
                    }

                    if (actions.aiCompanionButton().isVisible()) {
                        // TopStart anchors the popup to the icon's top-left corner inside this
                        // Box.
                        Box(contentAlignment = Alignment.TopStart) {
                            Image(
                                painter = painterResource(R.drawable.zm_meetinglist_aic),
                                contentDescription = stringResource(R.string.zm_ai_companion_576027),
                                modifier = Modifier
                                    .padding(end = 16.dp)
                                    .size(20.dp)
                                    .clickable { isAiMenuVisible = true }
                            )
                            // The AI icon has no direct action, so a tap always opens this popup.
                            renderMoreOptionsPopup(
                                isAiMenuVisible,
                                { isAiMenuVisible = false },
                                actions.aiCompanionMenu()
                            )
                        }
                    }

                    if (actions.moreOptionsMenu().isVisible()) {
                        Box(contentAlignment = Alignment.TopStart) {
                            Icon(
                                painter = painterResource(R.drawable.icon_more_option_boroom),
                                contentDescription = stringResource(R.string.zm_accessibility_option_action_317830),
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable {
                                        // Visibility is read again at tap time, so the menu does
                                        // not open if it became hidden after composition.
                                        if (actions.moreOptionsMenu().isVisible()) isVideoMenuVisible = true
                                    },
                                tint = ZmThemeLocal.current.iconColor()
                            )
                            chatMenuOptionsPopup(
                                isVideoMenuVisible,
                                { isVideoMenuVisible = false },
                                actions.moreOptionsMenu()
                            )
                        }
                    }
                }
            }
        }
    }
}
