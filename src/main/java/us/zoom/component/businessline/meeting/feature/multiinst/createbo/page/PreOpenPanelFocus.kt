/*
 * Wraps a single focus request in a suspend function for coroutine callers.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.page

import androidx.compose.ui.focus.FocusRequester

private suspend fun requestPreOpenPanelFocus(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
