// Stands in for a missing part of the meeting SDK: a selectable option row of a settings list.
package us.zoom.proguard

class SettingOptionItem(
    titleRes: Int,
    val descriptionRes: Int? = null,
    onClick: () -> Unit,
    val enabled: Boolean = true,
    val selected: Boolean = false,
    val contentDescription: String? = null,
) : SettingItem(titleRes = titleRes, onClick = onClick)
