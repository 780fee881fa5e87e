// Stands in for a missing part of the meeting SDK: an entry of a pre-meeting list entry's pop-up menus: its label and spoken name, up to three option texts, its action and how its menu closes.
package us.zoom.proguard

open class CallbackHolder(
    val label: String = "",
    private val accessibilityName: String = label,
    val primaryText: String = "",
    val secondaryText: String = "",
    val tertiaryText: String = "",
    val onAction: () -> Unit = {},
    val onDismiss: () -> Unit = {},
    private val visible: Boolean = primaryText.isNotEmpty() || secondaryText.isNotEmpty() || tertiaryText.isNotEmpty(),
) {
    fun label(): String = label
    fun accessibilityName(): String = accessibilityName
    fun action(): () -> Unit = onAction
    fun isVisible(): Boolean = visible
}
