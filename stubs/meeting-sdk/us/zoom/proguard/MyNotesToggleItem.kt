// Stands in for a missing part of the meeting SDK: one switch of the in-meeting My Notes panel, with a description
// whose link runs an action.
package us.zoom.proguard

class MyNotesToggleItem(
    private val title: String,
    private val checked: Boolean,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val checkedChangeAction: (Boolean) -> Unit,
    private val descriptionTemplate: String = "",
    private val linkEnabled: Boolean = false,
    private val linkAction: (Boolean) -> Unit = {},
) {
    fun title() = title
    fun isChecked() = checked
    fun isEnabled() = enabled
    fun isVisible() = visible
    fun checkedChangeAction() = checkedChangeAction
    fun descriptionTemplate() = descriptionTemplate
    fun isLinkEnabled() = linkEnabled
    fun linkAction() = linkAction
}
