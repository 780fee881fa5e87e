// Stands in for a missing part of the meeting SDK: a settings row with a switch.
package us.zoom.proguard

class ToggleItem(
    val titleRes: Int?,
    val enabled: Boolean = true,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    val descriptionRes: Int? = null,
    val showTag: Boolean = false,
) : SettingsItemModel()

// The same row as the meeting page names its parts.
fun ToggleItem(
    nameResId: Int,
    descriptionResId: Int? = null,
    isEnabled: Boolean = true,
    isOn: Boolean,
    onToggle: (Boolean) -> Unit,
): ToggleItem = ToggleItem(nameResId, isEnabled, isOn, onToggle, descriptionResId)
