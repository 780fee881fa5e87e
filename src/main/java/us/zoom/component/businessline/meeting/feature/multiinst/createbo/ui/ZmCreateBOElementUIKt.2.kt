package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.AvatarImage
import us.zoom.proguard.AvatarModel
import us.zoom.proguard.AvatarUtils
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.ClickableItem
import us.zoom.proguard.ElementState
import us.zoom.proguard.FieldTokens
import us.zoom.proguard.RadioButton
import us.zoom.proguard.ShapeTokens
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ToggleStyle
import us.zoom.proguard.ZmSearchField
import us.zoom.proguard.ZmSearchState
import us.zoom.proguard.ZmTextFieldDefaults
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

@Composable
fun BoOptionsItem(zmBoOptionsItem: ElementState) {
    // A disabled item is only drawn at half opacity. Alpha does not block touches, so input
    // handling stays with the item.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.zm_v1_gray_1400))
            .alpha(if (zmBoOptionsItem.isEnabled()) 1f else 0.5f)
    ) {
        BoOptionsItemHeader(zmBoOptionsItem)
        // The label and the numeric input appear only while the option is checked and the item has
        // an input field.
        if (zmBoOptionsItem.isChecked() && zmBoOptionsItem.hasInputField()) {
            Text(
                text = zmBoOptionsItem.inputLabel(),
                modifier = Modifier
                    .padding(
                        horizontal = 24.dp,
                    ),
                color = ZmThemeLocal.localColors.current.primaryTextColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )

            Spacer(modifier = Modifier.height(6.dp))
            // The controller can be null, so Done hides the keyboard only when one is available.
            val softwareKeyboardController = LocalSoftwareKeyboardController.current
            // The field shows the Empty state only while the item's text is an empty string. Any
            // other text, including whitespace, counts as Filled.
            val searchState = if (zmBoOptionsItem.inputText().isEmpty()) {
                ZmSearchState.Empty
            } else {
                ZmSearchState.Filled
            }
            // Each callback and the semantics block is remembered with the item as key, so a new
            // item replaces them and recomposition alone does not. Focusing the field calls
            // emitEmptyText, and every edit goes through emitValidText rather than being stored
            // here.
            ZmSearchField(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics(
                        mergeDescendants = false,
                        properties = remember<SemanticsPropertyReceiver.() -> Unit>(zmBoOptionsItem) {
                            {
                                // mergeDescendants is false, so these properties stay on the field
                                // itself and are not merged with its children.
                                applyItemSemantics(
                                    zmBoOptionsItem,
                                    this
                                )
                            }
                        }
                    )
                    .padding(
                        horizontal = 24.dp,
                    ),
                value = zmBoOptionsItem.inputText(),
                onValueChange = remember(zmBoOptionsItem) {
                    { value: String ->
                        emitValidText(
                            zmBoOptionsItem, value
                        )
                    }
                },
                onFocus = remember(zmBoOptionsItem) { { emitEmptyText(zmBoOptionsItem) } },
                placeholder = zmBoOptionsItem.inputHint(),
                shape = ShapeTokens.Default,
                state = searchState,
                tokens = FieldTokens.Default,
                colors = ZmTextFieldDefaults.colors(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = remember<KeyboardActionScope.() -> Unit>(softwareKeyboardController) {
                        { softwareKeyboardController?.hide() }
                    }
                ),
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
    // The divider sits outside the Column, so it is always drawn at full opacity, even under a
    // disabled item.
    HorizontalDivider(
        thickness = 1.dp,
        color = colorResource(id = R.color.zm_v1_gray_1200)
    )
}

private fun invokeClick(item: ClickableItem) {
    item.onClick().invoke()
}

private fun applyContentDescription(item: ClickableItem, receiver: SemanticsPropertyReceiver) {
    receiver.contentDescription = item.contentDescription()
}

@Composable
fun AssignToRoomUserRow(assignToRoomItem: BoUserItem) {
    // The participant label is joined straight onto the display name, and this combined string is
    // both shown and used as the row's content description.
    val name = if (assignToRoomItem.showParticipantLabel()) {
        "${assignToRoomItem.displayName()}${stringResource(R.string.zm_bo_partipant_label_528638)}"
    } else {
        assignToRoomItem.displayName()
    }
    val isChecked = assignToRoomItem.isChecked()
    // The row's toggle only acts when the new value is true. Tapping an already checked row passes
    // false and is ignored, so a row can be selected here but never unselected.
    val onClick = remember(assignToRoomItem) {
        { state: Boolean ->
            if (state) {
                assignToRoomItem.onSelect().invoke(assignToRoomItem.userId())
            }
        }
    }
    // clearAndSetSemantics drops the semantics of the avatar, the name text and the radio button.
    // Accessibility services see one checkbox whose description is the full name, including any
    // participant label.
    Row(
        modifier = Modifier
            .toggleable(
                value = isChecked,
                role = Role.Checkbox,
                onValueChange = onClick
            )
            .clearAndSetSemantics {
                contentDescription = name
            }
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an avatar image, show the name's initials on a colored tile.
        if (StringUtils.isEmptyOrNull(assignToRoomItem.avatarPath())) {
            val color = assignToRoomItem.avatarColor()
            // Initials come from the bare display name, so the participant label never affects
            // them.
            val initials = AvatarUtils.getInitials(assignToRoomItem.displayName())
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(
                        color = color,
                        shape = RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = initials,
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // The model is keyed on the avatar path, so it is rebuilt only when the path changes,
            // not on every recomposition.
            val avatar = remember(key1 = assignToRoomItem.avatarPath()) {
                AvatarModel(assignToRoomItem.avatarPath())
            }
            AvatarImage(
                model = avatar,
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp, 32.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        Text(
            text = name,
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = 8.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                ),
            color = ZmThemeLocal.localColors.current.primaryTextColor(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            maxLines = 1
        )
        val state = if (isChecked) {
            ToggleableState.On
        } else {
            ToggleableState.Off
        }
        // Unlike the row toggle, this calls onSelect with the user id on every tap, whatever the
        // current checked state.
        RadioButton(
            modifier = Modifier,
            style = ToggleStyle.Default,
            state = state,
            onClick = remember(assignToRoomItem) {
                { assignToRoomItem.onSelect().invoke(assignToRoomItem.userId()) }
            }
        )
    }
}
