// Stands in for a missing part of the meeting SDK: the caption page's "select my caption language" sheet.
package us.zoom.proguard

data class CaptionDialogState(
    val showBottomSheet: Boolean = false,
    val titleText: String = "",
    val messageText: String = "",
    val confirmLabel: String = "",
    val cancelLabel: String = "",
) {
    fun isVisible(): Boolean = showBottomSheet
    fun title(): String = titleText
    fun message(): String = messageText
    fun confirmText(): String = confirmLabel
    fun cancelText(): String = cancelLabel

    companion object {
        fun defaultState() = CaptionDialogState()
    }
}
