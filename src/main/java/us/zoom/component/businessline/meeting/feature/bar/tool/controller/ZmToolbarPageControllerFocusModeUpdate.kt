package us.zoom.component.businessline.meeting.feature.bar.tool.controller

// Runs when the conference status changes.
internal fun ZmToolbarPageController.refreshFocusModeOnConfStatusChanged() {
    // Recomputes only the focus mode button. Other buttons keep their current state.
    updateButton("btn_focus_mode", focusModeButtonState())
}
