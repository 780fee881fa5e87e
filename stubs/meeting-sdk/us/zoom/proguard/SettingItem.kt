// Stands in for a missing part of the meeting SDK: a settings row with an icon and a title that opens a page.
package us.zoom.proguard

open class SettingItem(
    val iconRes: Int = 0,
    val titleRes: Int,
    val onClick: () -> Unit,
) : SettingsItemModel()
