// Stands in for a missing part of the meeting SDK: what the in-meeting My Notes panel shows and what its buttons do.
package us.zoom.proguard

class MyNotesConfPanelInfo(
    private val title: String,
    private val description: String,
    private val primaryToggle: MyNotesToggleItem,
    private val secondaryToggle: MyNotesToggleItem,
    private val notesStarted: Boolean,
    private val closeAction: () -> Unit,
    private val trailingAction: () -> Unit,
    private val buttonAction: () -> Unit,
) {
    fun title() = title
    fun description() = description
    fun primaryToggle() = primaryToggle
    fun secondaryToggle() = secondaryToggle
    fun isNotesStarted() = notesStarted
    fun closeAction() = closeAction
    fun trailingAction() = trailingAction
    fun buttonAction() = buttonAction
}
