// Stands in for a missing part of the meeting SDK: one action of a participant-list menu: its label and icon resources,
// what it does and whether the menu closes after it.
package us.zoom.proguard

class ItemActionData(
    private val label: Int,
    private val icon: Int?,
    private val dismissOnClick: Boolean,
    private val action: () -> Unit,
) {
    fun getLabel(): Int = label
    fun getIcon(): Int? = icon
    fun getAction(): () -> Unit = action
    fun isDismissOnClick(): Boolean = dismissOnClick
}
