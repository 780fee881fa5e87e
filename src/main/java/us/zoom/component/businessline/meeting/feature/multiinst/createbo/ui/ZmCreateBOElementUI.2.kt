package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.component.businessline.meeting.feature.multiinst.createbo.utils.ZmPreCreateRadioEnum
import us.zoom.proguard.ToggleCheckbox
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.ElementState
import us.zoom.proguard.BoSectionItem
import us.zoom.proguard.BoHeaderItem
import us.zoom.videomeetings.R

/**
 * Shows a bold title, then two or three radio rows. The panel keeps no selection of its own: the
 * checked row comes from selectedRadio, and a click only reports the chosen enum through
 * onRadioSelected.
 */
@Composable
fun PreCreateRadioPanel(
    preCreateBOoptionItem: BoSectionItem
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = preCreateBOoptionItem.title,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 24.sp,
            color = ZmThemeLocal.localColors.current.titleText
        )

        Spacer(modifier = Modifier.height(16.dp))

        TextRadio(
            BoHeaderItem(
                selected = preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.FIRST,
                contentDescription = buildString {
                    // The announcement reads as state, option text, radio role, then position,
                    // joined by commas. For example, the first of three options becomes
                    // "<selected>,<text>,<radio>,1 of 3" in the "of" string.
                    append(
                        if (preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.FIRST) stringResource(R.string.zm_accessibility_icon_item_selected_19247) else stringResource(R.string.zm_accessibility_icon_item_unselected_151495)
                    ).append(",").append(preCreateBOoptionItem.firstOptionText).append(",").append(
                        stringResource(R.string.zm_msg_radio_button_292937)
                    ).append(",")
                        .append(
                            stringResource(
                                R.string.zm_pbx_voicemail_accessibility_of_330349,
                                1,
                                if (preCreateBOoptionItem.hasThirdOption) 3 else 2
                            )
                        )
                },
                radioText = preCreateBOoptionItem.firstOptionText,
                onRadioClick = { preCreateBOoptionItem.onRadioSelected.invoke(ZmPreCreateRadioEnum.FIRST) }
            )
        )

        TextRadio(
            BoHeaderItem(
                selected = preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.SECOND,
                contentDescription = buildString {
                    append(if (preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.SECOND) stringResource(R.string.zm_accessibility_icon_item_selected_19247) else stringResource(R.string.zm_accessibility_icon_item_unselected_151495))
                        .append(",").append(preCreateBOoptionItem.secondOptionText).append(",").append(stringResource(R.string.zm_msg_radio_button_292937))
                        .append(",")
                        .append(
                            stringResource(
                                R.string.zm_pbx_voicemail_accessibility_of_330349,
                                2,
                                if (preCreateBOoptionItem.hasThirdOption) 3 else 2
                            )
                        )
                },
                radioText = preCreateBOoptionItem.secondOptionText,
                onRadioClick = { preCreateBOoptionItem.onRadioSelected.invoke(ZmPreCreateRadioEnum.SECOND) }
            )
        )

        // The third radio appears only when hasThirdOption is set and thirdOptionText is non-null.
        // The totals in the first two descriptions check hasThirdOption alone.
        if (preCreateBOoptionItem.hasThirdOption && preCreateBOoptionItem.thirdOptionText != null) {
            TextRadio(
                BoHeaderItem(
                    selected = preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.THIRD,
                    contentDescription = buildString {
                        append(
                            if (preCreateBOoptionItem.selectedRadio == ZmPreCreateRadioEnum.THIRD) stringResource(R.string.zm_accessibility_icon_item_selected_19247) else stringResource(R.string.zm_accessibility_icon_item_unselected_151495)
                        ).append(",").append(preCreateBOoptionItem.thirdOptionText).append(",").append(
                            stringResource(R.string.zm_msg_radio_button_292937)
                        )
                            .append(",")
                            .append(stringResource(R.string.zm_pbx_voicemail_accessibility_of_330349, 3, 3))
                    },
                    radioText = preCreateBOoptionItem.thirdOptionText ?: "",
                    onRadioClick = { preCreateBOoptionItem.onRadioSelected.invoke(ZmPreCreateRadioEnum.THIRD) })
            )
        }
    }
}

/**
 * A full-width switch row built from an ElementState: title on the start side, indicator on the
 * end.
 */
@Composable
fun BoSwitch(
    zmBoOptionsItem: ElementState,
) {
    val isEnabled = zmBoOptionsItem.isEnabled
    val isChecked = zmBoOptionsItem.isChecked

    // The new value passed in is ignored. onToggle decides the next state, and the switch only
    // changes once a new isChecked arrives.
    val toggleModifier = Modifier.toggleable(
        value = isChecked,
        enabled = isEnabled,
        role = Role.Switch,
        onValueChange = { zmBoOptionsItem.onToggle.invoke() }
    )

    val semanticsModifier = toggleModifier.semantics(mergeDescendants = true) {}

    // Child semantics are cleared, so a screen reader reads just this contentDescription. The
    // title and indicator below are not read as separate nodes.
    val clearAndSetSemanticsModifier = semanticsModifier.clearAndSetSemantics {
        contentDescription = zmBoOptionsItem.contentDescription
    }

    // A single-argument heightIn sets a minimum, keeping the row at least 48dp tall as a touch
    // target even for short titles.
    val rowModifier = clearAndSetSemanticsModifier
        .heightIn(48.dp)
        .padding(horizontal = 24.dp)

    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1 fills the free width, pushing the indicator to the trailing edge.
        Text(
            text = zmBoOptionsItem.title,
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            color = ZmThemeLocal.localColors.current.labelText,
            textAlign = TextAlign.Start
        )

        // This is drawn only. Taps and the disabled state are handled by the row's toggleable
        // modifier above.
        ToggleCheckbox.Indicator(
            checked = zmBoOptionsItem.isChecked,
            modifier = null,
            fromControl = false,
            enabled = true
        )
    }
}
