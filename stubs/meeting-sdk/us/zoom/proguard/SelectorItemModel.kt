// Stands in for a missing part of the meeting SDK: a settings row that shows a chosen value and opens its choices.
package us.zoom.proguard

class SelectorItemModel(
    val title: String? = null,
    val titleRes: Int? = null,
    val valueText: String? = null,
    val enabled: Boolean = true,
    val onClick: (() -> Unit)? = null,
) : SettingsItemModel()
