// Stands in for a missing part of the meeting SDK: one access option of an AI Companion asset, with its check boxes.
package us.zoom.proguard

data class ZmAICSettingContentOption(
    val id: Long,
    val label: String,
    val imageId: Int,
    val isDefault: Boolean,
    val subCheckboxes: List<ZmAICSettingSubCheckboxItem>,
)
