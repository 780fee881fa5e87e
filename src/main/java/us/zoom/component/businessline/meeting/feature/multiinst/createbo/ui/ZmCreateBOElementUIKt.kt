package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.utils.ZmPreCreateRadioEnum
import us.zoom.proguard.BoActionItem
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.CreateBoItem
import us.zoom.proguard.MoreOptionSheetState
import us.zoom.proguard.PreCreateRadioItem
import us.zoom.proguard.ZmLog

// Empty clearAndSetSemantics block: hides the node's children from accessibility services.
private fun clearSemanticsVoid(semantics: SemanticsPropertyReceiver) {
}

/**
 * Sets no semantics property.
 */
private fun clearSemanticsIdle(semantics: SemanticsPropertyReceiver) {
}

private fun clearSemanticsNone(semantics: SemanticsPropertyReceiver) {
}

private fun clearSemanticsStub(semantics: SemanticsPropertyReceiver) {
}

/**
 * Always passes THIRD, whatever is currently selected; the choice is fixed by which handler is
 * wired.
 */
private fun selectThirdRadio(item: PreCreateRadioItem) {
    item.onRadioSelected.invoke(ZmPreCreateRadioEnum.THIRD)
}

private fun handleCreate(item: CreateBoItem) {
    item.onCreate.invoke()
}

/**
 * Sets only the role; unlike applyButtonLabel, no contentDescription is set here.
 */
private fun applyButtonRole(semantics: SemanticsPropertyReceiver) {
    semantics.role = Role.Button
}

private fun handleRecreate(item: CreateBoItem) {
    item.onRecreate.invoke()
}

private fun handleDeleteRooms(item: CreateBoItem) {
    item.onDeleteRooms.invoke()
}

private fun handleAddRoom(item: CreateBoItem) {
    item.onAddRoom.invoke()
}

private fun clearSemanticsEmpty(semantics: SemanticsPropertyReceiver) {
}

private fun clearSemanticsBlank(semantics: SemanticsPropertyReceiver) {
}

/**
 * Replaces any existing description with text and marks the node as a button.
 */
private fun applyButtonLabel(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun applyButtonTitle(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun applyButtonCaption(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun applyButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

/**
 * Always passes SECOND, whatever is currently selected.
 */
private fun selectSecondRadio(item: PreCreateRadioItem) {
    item.onRadioSelected.invoke(ZmPreCreateRadioEnum.SECOND)
}

private fun applyIconButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun applyEditButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

private fun applyConfirmButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

/**
 * Sets only the description and no role, so the node is not announced as a button.
 */
private fun applyIconDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
}

private fun applyClearButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}

/**
 * Like applyIconDescription, this sets no role, unlike the applyButton variants.
 */
private fun applyTextOnlyDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
}

/**
 * Each call fires onClick again, with no guard against repeated taps.
 */
private fun onUserItemClick(item: BoUserItem) {
    item.onClick.invoke()
}

/**
 * Logs before invoking the callback, so the cancel is recorded even if onClickCancel throws.
 */
private fun onMoreOptionCancel(state: MoreOptionSheetState) {
    ZmLog.info("MoreOptionBottomSheet", "onClickCancel")
    state.onClickCancel.invoke()
}

private fun handleClose(item: CreateBoItem) {
    item.onClose.invoke()
}

private fun onActionItemClick(item: BoActionItem) {
    item.onClick.invoke()
}

private fun clearSemanticsQuiet(semantics: SemanticsPropertyReceiver) {
}

private fun applyOptionButtonDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
    semantics.role = Role.Button
}
