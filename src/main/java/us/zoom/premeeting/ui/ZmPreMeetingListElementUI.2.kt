package us.zoom.premeeting.ui

import android.view.View
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ActionCallbacks
import us.zoom.proguard.CallbackHolder
import us.zoom.proguard.ClickableItem
import us.zoom.proguard.MoreOptionsState
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {

    // Returns the position just after the first meeting that is running or still to come,
    // or the list size when there is none.
    private fun indexOfCurrentMeeting(
        meetings: List<ActionCallbacks>,
        now: Long
    ): Int {
        var i = 0
        for (meeting in meetings) {
            val start = meeting.startTime
            val end = meeting.endTime
            // && binds tighter than ||, so this means "running now" or "starts now or later". Both
            // bounds are inclusive, so a meeting that ends exactly at now still counts as running.
            if (start <= now && end >= now || start >= now) {
                // A match at index 1 returns 2. When only the last meeting matches, the result
                // equals the list size, the same value returned when nothing matches.
                return i + 1
            }
            i++
        }
        return i
    }

    @Composable
    private fun MeetingTitleSection(
        title: String,
        isEnabled: Boolean
    ) {
        val color = ZmThemeLocal.localColors.current.titleTextColor
            .copy(alpha = if (isEnabled) 1.0f else 0.72f)
        Text(
            text = title,
            color = color,
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }

    @Composable
    private fun DeleteOptionText(state: MoreOptionsState) {
        Text(
            text = state.deleteOption.label,
            modifier = Modifier.sizeIn(minWidth = 140.dp),
            color = ZmThemeLocal.localColors.current.menuTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp
        )
    }

    @Composable
    private fun DeleteOptionIcon(state: MoreOptionsState) {
        drawableIcon(R.drawable.zm_meeting_menu_delete, enabled = state.deleteOption.enabled)
    }

    /**
     * The action runs before the dismiss callback, so if it throws, onDismiss is not called. The
     * run*Option helpers below follow the same order.
     */
    private fun runHolderAction(holder: CallbackHolder, onDismiss: () -> Unit) {
        holder.onAction()
        onDismiss()
    }

    private fun runDeleteOption(state: MoreOptionsState, onDismiss: () -> Unit) {
        state.deleteOption.onClick()
        onDismiss()
    }

    private fun runEditOption(state: MoreOptionsState, onDismiss: () -> Unit) {
        state.editOption.onClick()
        onDismiss()
    }

    private fun runCopyOption(state: MoreOptionsState, onDismiss: () -> Unit) {
        state.copyOption.onClick()
        onDismiss()
    }

    private fun runShareOption(state: MoreOptionsState, onDismiss: () -> Unit) {
        state.shareOption.onClick()
        onDismiss()
    }

    private fun runItemClick(item: ClickableItem) {
        item.onClick()
    }

}

private fun MutableState<View?>.bindViewState(view: View) {
    value = view
}

// Empty block for clearAndSetSemantics: the node keeps no semantics.
private fun SemanticsPropertyReceiver.clearSemantics() {
}
