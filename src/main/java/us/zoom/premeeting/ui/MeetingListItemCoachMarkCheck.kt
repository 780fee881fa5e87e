/*
 * Sets the coach-mark flag only when AI Companion is enabled for the item and its button view is
 * set; it never clears the flag.
 */
package us.zoom.premeeting.ui

import android.view.View
import androidx.compose.runtime.MutableState
import us.zoom.proguard.ActionCallbacks

internal fun meetingListItemCoachMarkCheck(
    meetingItem: ActionCallbacks,
    aiCompanionButtonRef: MutableState<View?>,
    showCoachMark: MutableState<Boolean>
) {
    val isEnabled = meetingItem.isAiCompanionEnabled
    val isAnchorOk = isEnabled && aiCompanionButtonRef.value != null

    if (isAnchorOk) {
        showCoachMark.value = true
    }
}
