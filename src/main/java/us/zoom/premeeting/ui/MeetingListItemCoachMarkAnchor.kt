/*
 * Shows a coach mark with the given title and text on the view held in the reference, and does
 * nothing while no view is set.
 */
package us.zoom.premeeting.ui

import android.view.View
import androidx.compose.runtime.MutableState
import us.zoom.prism.coachmark.ZMPrismCoachMark

internal fun meetingListItemCoachMarkAnchor(
    aiCompanionButtonRef: MutableState<View?>,
    title: String,
    content: String
) {
    // The reference is read once, so a view set after this call is not used.
    val anchor = aiCompanionButtonRef.value

    if (anchor != null) {
        val context = anchor.context
        ZMPrismCoachMark.create(context, 0)
            .setTitle(title)
            .setContent(content)
            .setDismissOnOutsideTouch(true)
            .show(anchor)
    }
}
