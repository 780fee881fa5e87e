package us.zoom.premeeting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.MeetingListElementState
import us.zoom.proguard.MoreOptionsState
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

/**
 * Stateless helpers for the pre-meeting list: icons, labels, a badge, semantics setters, and click
 * handlers that run an item's action and close its popup.
 */
object ZmPreMeetingListElementUI {

    // Sets no semantics properties, for use with clearAndSetSemantics.
    private fun SemanticsPropertyReceiver.clearedSemantics() = Unit

    // Runs the item's action, then dismisses the popup.
    private fun runJoinFromRoomAction(options: MoreOptionsState, dismiss: () -> Unit) {
        // The action runs before the dismiss, so it runs while the popup is still open. If the
        // action throws, the popup stays open.
        options.joinFromRoomItem().action().invoke()
        dismiss.invoke()
    }

    // Runs the item's action, then dismisses the popup.
    private fun runCopyAction(options: MoreOptionsState, dismiss: () -> Unit) {
        options.copyItem().action().invoke()
        dismiss.invoke()
    }

    /**
     * Role.Button makes accessibility services announce the node as a button. contentDescription
     * gives the text they read for it.
     */
    private fun SemanticsPropertyReceiver.buttonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    @Composable
    private fun joinFromRoomIcon(options: MoreOptionsState) {
        drawableIcon(R.drawable.zm_meeting_join_from_room_selector, enabled = options.joinFromRoomItem().isEnabled())
    }

    private fun SemanticsPropertyReceiver.markAsButton() {
        role = Role.Button
    }

    // Runs the item's action, then dismisses the popup.
    private fun runRoomAction(options: MoreOptionsState, dismiss: () -> Unit) {
        options.roomItem().action().invoke()
        dismiss.invoke()
    }

    private fun SemanticsPropertyReceiver.menuButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    private fun SemanticsPropertyReceiver.optionButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    private fun SemanticsPropertyReceiver.actionButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    @Composable
    fun ZmPrismNewBadge(text: String, modifier: Modifier = Modifier) {
        // Background and border come before padding in the chain, so both cover the 6.dp side
        // padding as well as the text.
        Text(
            text = text,
            modifier = modifier
                .background(
                    color = ZmThemeLocal.localColors().current.newBadgeBackground(),
                    shape = RoundedCornerShape(40)
                )
                .border(
                    width = 1.dp,
                    color = ZmThemeLocal.localColors().current.newBadgeBorder(),
                    shape = RoundedCornerShape(40)
                )
                .padding(horizontal = 6.dp, vertical = 0.dp),
            color = ZmThemeLocal.localColors().current.newBadgeText(),
            fontSize = 11.sp,
            fontWeight = FontWeight.W600
        )
    }

    /**
     * Unlike the popup handlers, this does not close anything after running the action.
     */
    private fun runMainAction(element: MeetingListElementState) {
        element.mainItem().action().invoke()
    }

    /**
     * Setting the state to false recomposes any composable that reads it, which hides the popup.
     */
    private fun closePopup(state: MutableState<Boolean>) {
        state.value = false
    }

    private fun SemanticsPropertyReceiver.describe(description: String) {
        contentDescription = description
    }

    private fun SemanticsPropertyReceiver.describeItem(description: String) {
        contentDescription = description
    }

    @Composable
    private fun roomIcon(options: MoreOptionsState) {
        // This uses the same drawable as joinFromRoomIcon, but its enabled state comes from
        // roomItem.
        drawableIcon(R.drawable.zm_meeting_join_from_room_selector, enabled = options.roomItem().isEnabled())
    }

    private fun closeMenu(state: MutableState<Boolean>) {
        state.value = false
    }

    private fun SemanticsPropertyReceiver.itemButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    private fun SemanticsPropertyReceiver.rowButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    @Composable
    private fun copyIcon(options: MoreOptionsState) {
        drawableIcon(R.drawable.zm_meeting_menu_selector_copy, enabled = options.copyItem().isEnabled())
    }

    @Composable
    private fun shareIcon(options: MoreOptionsState) {
        drawableIcon(R.drawable.zm_meeting_menu_selector_share, enabled = options.shareItem().isEnabled())
    }

    private fun SemanticsPropertyReceiver.iconButtonWithDescription(description: String) {
        role = Role.Button
        contentDescription = description
    }

    @Composable
    private fun menuLabelItem(options: MoreOptionsState) {
        val s = options.deleteItem().label()
        Text(
            text = s,
            modifier = Modifier
                .sizeIn(minWidth = 140.dp),
            color = ZmThemeLocal.localColors()
                .current
                .menuText(),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 24.sp,
            textAlign = TextAlign.Start
        )
    }

    @Composable
    private fun menuLabelItemHostCopy(options: MoreOptionsState) {
        val s = options.hostCopyItem().label()
        Text(
            text = s,
            modifier = Modifier
                .sizeIn(minWidth = 140.dp),
            color = ZmThemeLocal.localColors()
                .current
                .menuText(),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 24.sp,
            textAlign = TextAlign.Start
        )
    }

    @Composable
    private fun hostCopyIcon(options: MoreOptionsState) {
        drawableIcon(R.drawable.zm_host_menu_selector_copy, enabled = options.hostCopyItem().isEnabled())
    }

    private fun SemanticsPropertyReceiver.describeRow(description: String) {
        contentDescription = description
    }

    private fun SemanticsPropertyReceiver.markAsMenuButton() {
        role = Role.Button
    }

    @Composable
    private fun deleteIcon(options: MoreOptionsState) {
        drawableIcon(R.drawable.zm_meeting_menu_delete, enabled = options.deleteItem().isEnabled())
    }
}
