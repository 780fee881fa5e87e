package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import Z7.s_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.BoCheckItem
import us.zoom.proguard.BoClickItem
import us.zoom.proguard.ElementState
import us.zoom.proguard.ToggleCheckbox
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

// Empty callback.
private fun noOp() {
}

private fun onClickItem(item: BoClickItem) {
    item.onClick().invoke()
}

// Semantics block that sets nothing.
private fun emptySemantics(receiver: SemanticsPropertyReceiver) {
}

private fun hideKeyboard(controller: SoftwareKeyboardController?, scope: KeyboardActionScope) {
    controller?.hide()
}

private fun clearInputValue(item: ElementState) {
    item.inputValueCallback().invoke("")
}

// Forwards the value only when s_2.q accepts it; otherwise forwards an empty string.
private fun onInputValueChange(item: ElementState, str: String) {
    // A rejected value clears the field instead of keeping the previous text.
    if (s_2.q(str) != null) {
        item.inputValueCallback().invoke(str)
    } else {
        item.inputValueCallback().invoke("")
    }
}

@Composable
fun BoOptionsIncludeChild(
    zmBoOptionsItem: ElementState
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colorResource(
                    R.color.zm_v1_gray_1400
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .toggleable(
                    value = zmBoOptionsItem.isChecked(),
                    enabled = zmBoOptionsItem.isEnabled(),
                    role = Role.Switch,
                    onValueChange = { isChecked ->
                        onIncludeChildChange(zmBoOptionsItem, isChecked)
                    }
                )
                .clearAndSetSemantics {
                    onIncludeChildSemantics(zmBoOptionsItem, this)
                }
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .padding(
                    horizontal = 24.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Weight 1 lets the title take the free width, which pushes the checkbox to the end of
            // the row.
            Text(
                text = zmBoOptionsItem.title(),
                modifier = Modifier
                    .weight(1f),
                color = ZmThemeLocal.localColors().current.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )

            // The checkbox reports changes through onIncludeChildCheckedChange, while a tap on the
            // row goes through onIncludeChildChange, so both handlers must keep the item's checked
            // state in step.
            ToggleCheckbox.toggle(
                zmBoOptionsItem.isChecked(),
                { isChecked -> onIncludeChildCheckedChange(zmBoOptionsItem, isChecked) },
                false,
                true,
                null,
                null
            )

        }
        // The sub row shows only while the item has a sub item and is itself checked; unchecking
        // hides the row but leaves isSubChecked unchanged here.
        if (zmBoOptionsItem.hasSubItem() && zmBoOptionsItem.isChecked()) {
            Row(
                modifier = Modifier
                    .toggleable(
                        value = zmBoOptionsItem.isSubChecked(),
                        enabled = true,
                        role = Role.Switch,
                        onValueChange = { isChecked ->
                            onSubItemToggle(zmBoOptionsItem, isChecked)
                        }
                    )
                    .clearAndSetSemantics {
                        // As with the main row, only onSubItemSemantics describes this row to
                        // accessibility services.
                        onSubItemSemantics(zmBoOptionsItem, this)
                    }
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(
                        horizontal = 24.dp,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,

                ) {

                Text(
                    text = zmBoOptionsItem.subtitle(),
                    modifier = Modifier
                        .weight(1f),
                    color = ZmThemeLocal.localColors().current.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    lineHeight = 24.sp,
                )

                ToggleCheckbox.toggle(
                    zmBoOptionsItem.isSubChecked(),
                    { isChecked -> onSubItemCheckedChange(zmBoOptionsItem, isChecked) },
                    false,
                    true,
                    null,
                    null
                )
            }
        }

        HorizontalDivider(
            color = colorResource(R.color.zm_v1_gray_1200),
            thickness = 1.dp
        )
    }
}

/**
 * The checked value is not passed on, so toggles and clicks both go to the same onToggle.
 */
private fun onCheckItemToggle(item: BoCheckItem, checked: Boolean) {
    item.onToggle().invoke()
}

private fun onCheckItemClick(item: BoCheckItem) {
    item.onToggle().invoke()
}
