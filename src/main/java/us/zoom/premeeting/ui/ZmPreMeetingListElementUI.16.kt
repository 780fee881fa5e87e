package us.zoom.premeeting.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

class ZmPreMeetingListElementUI {

    private fun applyButtonSemantics(description: String, semantics: SemanticsPropertyReceiver) {
        // Role.Button makes accessibility services announce the element as a button, not just read
        // its description.
        semantics.role = Role.Button
        semantics.contentDescription = description
    }

    /**
     * Sets no role, so the element is read without being announced as a button.
     */
    private fun applyContentDescription(description: String, semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = description
    }
}
