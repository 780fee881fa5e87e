// Stands in for a missing part of the meeting SDK: the controller of the toolbar's More panel: its reactions, what
// the panel shows and the page it opens on. Each reaction is sent through the reaction controller.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MoreController(private val reactions: ReactionController) {
    // Which parts of the panel show (the more button, the reactions), whether the raise-hand button shows the hand
    // raised, and whether the panel takes clicks.
    class UiState(
        private val more: Boolean = false,
        private val reactions: Boolean = true,
        private val handRaised: Boolean = false,
        private val enabled: Boolean = true,
    ) {
        fun shouldUpdate() = more
        fun shouldUpdatePage() = reactions
        fun shouldUpdateConf() = handRaised
        fun shouldUpdatePane() = enabled
    }

    private val reactionItems = MutableStateFlow(
        listOf(
            ReactionItem("Clap", "👏") { reactions.handleNormalClap() },
            ReactionItem("Thumbs up", "👍") { reactions.handleNormalThumbup() },
            ReactionItem("Heart", "❤️") { reactions.handleNormalHeart() },
        )
    )
    private val uiState = MutableStateFlow(UiState())
    // Whether the raise-hand button shows.
    private val needUpdateTime = MutableStateFlow(true)
    private val scrollToPage = MutableStateFlow(0)
    private var shownCount = 0

    fun reactionItemsFlow(): StateFlow<List<ReactionItem>> = reactionItems
    fun uiStateFlow(): StateFlow<UiState> = uiState
    fun needUpdateTimeFlow(): StateFlow<Boolean> = needUpdateTime
    fun scrollToPageFlow(): StateFlow<Int> = scrollToPage

    fun onPanelShown() {
        shownCount++
        scrollToPage.value = 0
    }

    // A reaction that can't be shown any longer leaves the bar.
    fun resolveReactionFallback(item: ReactionItem) {
        reactionItems.value = reactionItems.value - item
    }
}
