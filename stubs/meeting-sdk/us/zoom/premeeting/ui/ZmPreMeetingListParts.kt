// Stands in for a missing part of the meeting SDK: the pre-meeting list's pieces that ZmPreMeetingListElementUI calls by name: the day sections of the list, the click and semantics helpers of its entries, and the parts of their more-options menu.
package us.zoom.premeeting.ui

import android.view.View
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import us.zoom.proguard.ActionButtonState
import us.zoom.proguard.ActionCallbacks
import us.zoom.proguard.ButtonColors2
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.CallbackHolder
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.MeetingItem
import us.zoom.proguard.MeetingListItemState
import us.zoom.proguard.MoreOption
import us.zoom.proguard.MoreOptionsState
import us.zoom.proguard.StringUtils
import us.zoom.proguard.Button as ListButton

// Each label group of the list is one lazy item, drawn as its section by an ItemRenderer.
internal fun addLabelItems(items: List<MeetingItem>, content: (@Composable () -> Unit)?, scope: LazyListScope) {
    val renderer = ItemRenderer(items, content ?: {})
    scope.items(items.size) { index -> renderer.renderItem(this, index) }
}

internal fun getViewFromState(state: MutableState<View?>): View? = state.value

internal fun onItemClick(item: ActionCallbacks) = item.onClick()

// The connect button joins the transfer as a companion.
internal fun invokeSecondaryCallback(item: CrossBannerItem) = item.onDismissTransfer()

// Closes the menu, then runs the follow-up, then the entry's action.
internal fun invokeAfterDismiss(holder: CallbackHolder, callback: () -> Unit) {
    holder.onDismiss()
    callback()
    holder.onAction()
}

private fun describeAsButton(label: String, receiver: SemanticsPropertyReceiver) {
    receiver.role = Role.Button
    receiver.contentDescription = label
}

internal fun setPrimaryButtonLabel(label: String, receiver: SemanticsPropertyReceiver) = describeAsButton(label, receiver)
internal fun setSecondaryButtonLabel(label: String, receiver: SemanticsPropertyReceiver) = describeAsButton(label, receiver)
internal fun setTertiaryButtonLabel(label: String, receiver: SemanticsPropertyReceiver) = describeAsButton(label, receiver)

// The AI Companion row reads as its description alone; its icons and text add nothing of their own.
internal fun aiCompanionButtonSemantics(state: MeetingListItemState, receiver: SemanticsPropertyReceiver) {
    receiver.contentDescription = state.description()
}
internal fun aiCompanionIconSemantics(receiver: SemanticsPropertyReceiver) = Unit
internal fun recordingIconSemantics(receiver: SemanticsPropertyReceiver) = Unit
internal fun aiCompanionTextSemantics(receiver: SemanticsPropertyReceiver) = Unit

@Composable
internal fun menuItemIcon(resId: Int, tint: Color) {
    Icon(painterResource(resId), contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
}

// The video entry of an entry's button row: a plain button with its text.
@Composable
internal fun moreOptionsVideoItem(item: ActionButtonState) {
    ListButton(text = StringUtils.safeString(item.text()), style = ButtonStyle.Normal, variant = ButtonColors2.Alt,
        isLoading = item.isLoading(), onClick = { item.onClick()?.invoke() })
}

// An entry of the more-options menu runs its action, then closes the menu.
private fun runOption(option: MoreOption, callback: () -> Unit) {
    option.onClick()
    callback()
}

internal fun onFirstMainOptionClick(state: MoreOptionsState, callback: () -> Unit) = runOption(state.firstMainOption, callback)
internal fun onSecondMainOptionClick(state: MoreOptionsState, callback: () -> Unit) = runOption(state.secondMainOption, callback)
internal fun onThirdMainOptionClick(state: MoreOptionsState, callback: () -> Unit) = runOption(state.thirdMainOption, callback)
internal fun onFirstVariantOptionClick(state: MoreOptionsState, callback: () -> Unit) = runOption(state.firstVariantOption, callback)
internal fun onSecondVariantOptionClick(state: MoreOptionsState, callback: () -> Unit) = runOption(state.secondVariantOption, callback)
internal fun onThirdVariantOptionClick(state: MoreOptionsState, callback: () -> Unit) = runOption(state.thirdVariantOption, callback)
internal fun onFirstMenuItemClick(state: MoreOptionsState, callback: () -> Unit) = runOption(state.firstMenuItemOption, callback)
internal fun onSecondMenuItemClick(state: MoreOptionsState, callback: () -> Unit) = runOption(state.secondMenuItemOption, callback)
internal fun onThirdMenuItemClick(state: MoreOptionsState, callback: () -> Unit) = runOption(state.thirdMenuItemOption, callback)

// An entry's icon, when it has one.
@Composable
private fun OptionIcon(option: MoreOption) {
    if (option.iconRes != 0) menuItemIcon(option.iconRes, Color.Unspecified)
}

@Composable internal fun FirstMainOptionContent(state: MoreOptionsState) = OptionIcon(state.firstMainOption)
@Composable internal fun SecondMainOptionContent(state: MoreOptionsState) = OptionIcon(state.secondMainOption)
@Composable internal fun ThirdMainOptionContent(state: MoreOptionsState) = OptionIcon(state.thirdMainOption)
@Composable internal fun FirstVariantOptionContent(state: MoreOptionsState) = OptionIcon(state.firstVariantOption)
@Composable internal fun SecondVariantOptionContent(state: MoreOptionsState) = OptionIcon(state.secondVariantOption)
@Composable internal fun ThirdVariantOptionContent(state: MoreOptionsState) = OptionIcon(state.thirdVariantOption)
@Composable internal fun FirstMenuItemText(state: MoreOptionsState) = Text(state.firstMenuItemOption.label)
@Composable internal fun SecondMenuItemText(state: MoreOptionsState) = Text(state.secondMenuItemOption.label)
@Composable internal fun ThirdMenuItemText(state: MoreOptionsState) = Text(state.thirdMenuItemOption.label)
@Composable internal fun FirstMenuItemTrailing(state: MoreOptionsState) = OptionIcon(state.firstMenuItemOption)
@Composable internal fun SecondMenuItemTrailing(state: MoreOptionsState) = OptionIcon(state.secondMenuItemOption)
@Composable internal fun ThirdMenuItemTrailing(state: MoreOptionsState) = OptionIcon(state.thirdMenuItemOption)
