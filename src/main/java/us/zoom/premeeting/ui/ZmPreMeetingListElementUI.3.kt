package us.zoom.premeeting.ui

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import us.zoom.proguard.ActionCallbacks
import us.zoom.proguard.ActionHolder
import us.zoom.proguard.ButtonColorScheme
import us.zoom.proguard.CallbackHolder
import us.zoom.proguard.IconButtonDimens
import us.zoom.proguard.MenuCallbacks
import us.zoom.proguard.MoreOptionsState
import us.zoom.videomeetings.R

object ZmPreMeetingListElementUI {

    /**
     * "My Notes" action button of the selection bar: a filled icon button with a centered label below it.
     *
     * When [isNew] is set, a "new" badge is drawn at the button's top end and its text is appended to the
     * content description. The coach mark effect is restarted whenever [showCoachMark] or the anchor view changes.
     */
    @Composable
    fun SelectionBarMyNotesButton(
        modifier: Modifier = Modifier,
        enabled: Boolean,
        label: String,
        isNew: Boolean,
        showCoachMark: Boolean,
        icon: ImageVector,
        onClick: () -> Unit,
        onCoachMarkPresented: () -> Unit
    ) {
        val dimens = IconButtonDimens.Dimens
        val colors = ButtonColorScheme.Colors
        val context: Context = LocalContext.current
        val stringResource: String = stringResource(R.string.zm_lbl_meeting2chat_new_218634)
        var description: String = label
        // The "new" text is joined to a non-empty label with a comma, as "My Notes, <new text>".
        // With an empty label it stands alone, and without isNew the label is used unchanged.
        if (isNew && label.length > 0) {
            description = "$label, $stringResource"
        } else if (isNew) {
            description = stringResource
        }
        // Holds the view that the coach mark is anchored to.
        val mutableState: MutableState<View?> = remember { mutableStateOf<View?>(null) }
        // The effect is not keyed on the callback. Reading it through this state gives the effect
        // the latest callback without restarting it.
        val rememberUpdatedState: State<() -> Unit> = rememberUpdatedState(onCoachMarkPresented)
        // The anchor view is null until the AndroidView update stores it. Reading it here makes it
        // an effect key, so the coach mark effect runs again once the anchor exists.
        val viewFromState: View? = getViewFromState(mutableState)
        LaunchedEffect(showCoachMark, viewFromState) {
            SelectionBarMyNotesEffect(showCoachMark, context, mutableState, onCoachMarkPresented, rememberUpdatedState)
        }
        // Merging descendants makes screen readers announce the whole button as one node with the
        // combined description.
        Box(
            modifier = modifier
                .wrapContentSize()
                .semantics(mergeDescendants = true) { describeButton(description, this) }
        ) {
            // Declared first so it lies beneath the column, filling the Box. Its view is stored in
            // state as the coach mark anchor.
            AndroidView(
                factory = { createClickableFrameLayout(it) },
                modifier = Modifier.matchParentSize(),
                update = { bindFrameLayout(mutableState, it) }
            )
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(modifier = Modifier.wrapContentSize()) {
                    FilledIconButton(
                        onClick = onClick,
                        modifier = Modifier.size(dimens.iconButtonSize),
                        enabled = enabled,
                        shape = dimens.shape,
                        colors = colors.iconButtonColors(),
                        content = { drawSelectionBarIcon(dimens, icon) }
                    )
                    if (isNew) {
                        prismNewBadge(
                            stringResource,
                            Modifier
                                .align(Alignment.TopEnd)
                                .offset(16.dp, (-16).dp)
                                .clearAndSetSemantics { clearSemanticsOnly(this) }
                        )
                    }
                }
                Spacer(Modifier.height(dimens.itemSpacing))
                Text(
                    text = label,
                    color = colors.labelColor(),
                    fontSize = dimens.labelFontSize,
                    fontWeight = dimens.labelFontWeight,
                    textAlign = TextAlign.Center,
                    lineHeight = dimens.labelLineHeight
                )
            }
        }
    }

    private fun setStateValue2(mutableState: MutableState<Boolean>, z: Boolean) {
        mutableState.value = z
    }

    private fun invokeHolderAction(actionHolder: ActionHolder) {
        actionHolder.actions.onPrimaryAction.invoke()
    }

    private fun setStateTrue(mutableState: MutableState<Boolean>) {
        setStateValue2(mutableState, true)
    }

    /**
     * Marks the node as a button and sets its spoken description to str.
     */
    private fun applyButtonSemantics2(str: String, semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.role = Role.Button
        semanticsPropertyReceiver.contentDescription = str
    }

    /**
     * The dismiss callback always runs before the follow-up action.
     */
    private fun dismissAndInvoke(callbackHolder: CallbackHolder, function0: () -> Unit) {
        callbackHolder.onDismiss.invoke()
        function0.invoke()
    }

    @Composable
    private fun MoreOptionsEditIcon(moreOptionsState: MoreOptionsState) {
        drawableIcon(R.drawable.zm_meeting_menu_edit, enabled = moreOptionsState.editOption.isEnabled)
    }

    /**
     * The edit option's click runs before the follow-up action.
     */
    private fun invokeMenuActionThen(moreOptionsState: MoreOptionsState, function0: () -> Unit) {
        moreOptionsState.editOption.onClick.invoke()
        function0.invoke()
    }

    private fun emptySemantics(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // Leaves the cleared semantics empty.
    }

    private fun invokeCallback(actionCallbacks: ActionCallbacks) {
        actionCallbacks.onAction.invoke()
    }

    /**
     * Returns whichever callback the state holds at call time, not the one captured at
     * composition.
     */
    private fun readFunctionState(state: State<() -> Unit>): () -> Unit {
        return state.value
    }

    private fun applyButtonSemantics(str: String, semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.role = Role.Button
        semanticsPropertyReceiver.contentDescription = str
    }

    /**
     * The menu click callback runs before the follow-up action.
     */
    private fun invokeActionThen(menuCallbacks: MenuCallbacks, function0: () -> Unit) {
        menuCallbacks.onMenuClick.invoke()
        function0.invoke()
    }
}
