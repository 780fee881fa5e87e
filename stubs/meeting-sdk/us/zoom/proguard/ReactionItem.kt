// Stands in for a missing part of the meeting SDK: one reaction of the More panel's reaction bar: its emoji, its
// spoken name and what a click sends. A custom emoji carries the id of its file as its key.
package us.zoom.proguard

class ReactionItem(
    private val text: String,
    private val icon: String,
    private val key: String? = null,
    private val onClick: () -> Unit,
) {
    fun getKey(): String? = key
    fun getLabelResId(): Int = 0
    fun getEmoji(): String = icon
    fun isAudible(): Boolean = false
    fun isEnabled(): Boolean = true
    fun getNewNameWithEmoji(): String = text
    fun clickAction(): () -> Unit = onClick
}
