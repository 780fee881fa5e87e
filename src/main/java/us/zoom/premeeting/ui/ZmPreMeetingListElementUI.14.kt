package us.zoom.premeeting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ActionCallbacks
import us.zoom.proguard.ButtonVariants
import us.zoom.proguard.CallbackHolder
import us.zoom.proguard.MenuComposables
import us.zoom.proguard.SkeletonContent
import us.zoom.proguard.StringUtils
import us.zoom.proguard.TextStyles
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {

    /**
     * Menu content with up to three options, each shown only when its text is not empty.
     * The first option is followed by a divider.
     */
    @Composable
    private fun chatMenuOptionsPopup(
        mCallback: CallbackHolder,
        callback: () -> Unit,
        columnScope: ColumnScope
    ) {
        // The divider sits inside this branch, so it shows only when the primary option shows. An
        // empty primaryText drops both the option and the divider.
        if(!StringUtils.isEmpty(mCallback.primaryText)) {
            // All three options share one label format and differ only in the option text passed
            // to it.
            val accMark = stringResource(R.string.zm_accessibility_button_99142, mCallback.primaryText)
            Box(
                modifier = Modifier.semantics(mergeDescendants = false) {
                    setPrimaryButtonLabel(accMark, this)
                },
                contentAlignment = Alignment.TopStart
            ) {
                // Only the primary option passes an icon, so the other two render as text only.
                MenuComposables.menuItem(ButtonVariants.ButtonVariant, mCallback.primaryText, { invokeBoth(mCallback, callback) }, icon = SkeletonContent.IconVariant.create())
            }
            HorizontalDivider(color = ZmThemeLocal.current.dividerColor, thickness = 1.dp)
        }

        if(!StringUtils.isEmpty(mCallback.secondaryText)) {
            val accForward = stringResource(R.string.zm_accessibility_button_99142, mCallback.secondaryText)
            Box(
                modifier = Modifier.semantics(mergeDescendants = false) {
                    setSecondaryButtonLabel(accForward, this)
                },
                contentAlignment = Alignment.TopStart
            ) {
                MenuComposables.menuItem(ButtonVariants.ButtonVariant, mCallback.secondaryText, { dismissAndInvoke(mCallback, callback) })
            }
        }

        if(!StringUtils.isEmpty(mCallback.tertiaryText)) {
            val accPin = stringResource(R.string.zm_accessibility_button_99142, mCallback.tertiaryText)
            Box(
                modifier = Modifier.semantics(mergeDescendants = false) {
                    setTertiaryButtonLabel(accPin, this)
                },
                contentAlignment = Alignment.TopStart
            ) {
                MenuComposables.menuItem(ButtonVariants.ButtonVariant, mCallback.tertiaryText, { invokeAfterDismiss(mCallback, callback) })
            }
        }
    }

    /**
     * Draws a row of the events icon, a fixed title, a dot and the given text. When txtImportant
     * is false, all four drop to 0.72 alpha together, so change every copy() call if the dimming
     * changes.
     */
    @Composable
    private fun LobbyEventInfoSection(text: String, txtImportant: Boolean) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.zm_settings_events_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = ZmThemeLocal.current.contentColor.copy(alpha = if (txtImportant) 1.0f else 0.72f)
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The title and text are each kept to one line and ellipsized, so the row never grows
            // taller.
            ZmText(
                style = TextStyles.TextStyle2,
                text = stringResource(R.string.zm_ze_meeting_info_title_503540),
                color = ZmThemeLocal.current.contentColor.copy(alpha = if (txtImportant) 1.0f else 0.72f),
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .size(4.dp)
                    .clip(CircleShape)
                    .background(
                        ZmThemeLocal.current.contentColor.copy(alpha = if (txtImportant) 1.0f else 0.72f)
                    )
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Only the text is skipped when empty. The dot and the spacer after it still render.
            if (text.isNotEmpty()) {
                ZmText(
                    style = TextStyles.TextStyle2,
                    text = text,
                    color = ZmThemeLocal.current.contentColor.copy(alpha = if (txtImportant) 1.0f else 0.72f),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    /**
     * Runs the action right away on the calling thread, so anything it throws reaches the caller.
     */
    private fun runAction(callbacks: ActionCallbacks) {
        callbacks.action.invoke()
    }

}
