// Stands in for a missing part of the meeting SDK: one entry of a pre-meeting list entry's menus: its label, icon, whether it shows and is enabled, and its action.
package us.zoom.proguard

class MoreOption(
    val label: String = "",
    val isShowing: Boolean = false,
    @get:JvmName("getEnabledFlag") val isEnabled: Boolean = true,
    val iconRes: Int = 0,
    val onClick: () -> Unit = {},
) {
    val enabled: Boolean get() = isEnabled

    // The same entry as some callers read it, through functions.
    fun label(): String = label
    fun isEnabled(): Boolean = isEnabled
    fun action(): () -> Unit = onClick
}
