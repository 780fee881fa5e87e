// Stands in for a missing part of the meeting SDK: an interpreter settings row that shows a choice and opens its options.
package us.zoom.proguard

class AiInterpreterSettingTextItem(private val textResId: Int, val value: String, val onClick: () -> Unit) : AiInterpreterSettingItem() {
    fun textResId() = textResId
}
