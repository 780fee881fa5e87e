// Stands in for a missing part of the meeting SDK: the pre-create panel's radio group: its title, two or three options and the selected one.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.feature.multiinst.createbo.utils.ZmPreCreateRadioEnum

data class BoSectionItem(
    val title: String,
    val firstOptionText: String,
    val secondOptionText: String,
    val thirdOptionText: String? = null,
    val selectedRadio: ZmPreCreateRadioEnum = ZmPreCreateRadioEnum.FIRST,
    val onRadioSelected: (ZmPreCreateRadioEnum) -> Unit = {},
) {
    val hasThirdOption: Boolean get() = thirdOptionText != null
}
