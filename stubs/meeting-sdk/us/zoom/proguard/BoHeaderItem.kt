// Stands in for a missing part of the meeting SDK: one option of the pre-create radio group.
package us.zoom.proguard

data class BoHeaderItem(
    override val selected: Boolean,
    override val contentDescription: String,
    val radioText: String,
    val onRadioClick: () -> Unit,
) : RadioOptionsState {
    override val text: String get() = radioText
    override val onClick: () -> Unit get() = onRadioClick
}
