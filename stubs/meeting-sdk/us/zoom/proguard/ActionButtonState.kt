// Stands in for a missing part of the meeting SDK: a button of a pre-meeting list entry: whether it shows, its text, whether it is loading, and its action.
package us.zoom.proguard

class ActionButtonState(
    private val visible: Boolean = false,
    private val text: String? = null,
    private val loading: Boolean = false,
    private val onClick: (() -> Unit)? = null,
) {
    fun isVisible(): Boolean = visible
    fun text(): String? = text
    fun isLoading(): Boolean = loading
    fun onClick(): (() -> Unit)? = onClick
}
