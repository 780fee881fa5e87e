// Stands in for a missing part of the meeting SDK: the create-rooms page's more-options sheet: recreate, add a room, options and cancel.
package us.zoom.proguard

data class BoInputState(
    val addable: Boolean = true,
    val callback: () -> Unit = {},
    val toSearchFieldMode: () -> Unit = {},
    val action: () -> Unit = {},
    val cancel: () -> Unit = {},
    val onFocus: () -> Unit = {},
) : MoreOptionSheetState {
    override val onClickCancel: () -> Unit get() = cancel
}
