/*
 * Shows the My Notes intro coach mark, with a close button, on the anchor view after a 300 ms
 * pause, only when asked and an anchor exists.
 */
package us.zoom.premeeting.ui

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import us.zoom.prism.coachmark.ZMPrismCoachMark
import us.zoom.videomeetings.R

internal suspend fun selectionBarMyNotesCoachMark(
    showCoachMark: Boolean,
    context: Context,
    coachMarkAnchor: MutableState<View?>,
    onCoachMarkPresented: () -> Unit,
    onPresentedUpdated: State<() -> Unit>
) {
    if (!showCoachMark) return
    // The anchor is read before the delay, so this view is used even if the state changes during
    // the wait.
    val anchor = coachMarkAnchor.value
    if (anchor == null) return
    delay(300L)
    val coachMark = ZMPrismCoachMark.create(context, 1, 0)
        .setShowCloseButton(true)
        .setTitle(context.getString(R.string.zm_meeting_my_nots_introduce_title_1145652))
        .setContent(context.getString(R.string.zm_meeting_mynotes_desc_1145652))
    coachMark.setOnDismissListener { onCoachMarkPresented() }
    coachMark.show(anchor)
    // Runs right after show; onCoachMarkPresented instead waits for dismissal.
    onPresentedUpdated.value()
}
