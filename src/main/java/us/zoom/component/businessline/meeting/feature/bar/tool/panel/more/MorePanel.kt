/*
 * Shows the in-meeting More panel as a Compose screen backed by two controllers. MainPage tells
 * MoreController once that the panel is shown, then collects five flows and passes their latest
 * values into ToolbarMorePanel, so every new value recomposes the panel. Each click handler calls
 * onDismissRequest first and only then runs the action, through the toolbar controller or the
 * clicked item's own click action. The reaction extra click goes straight to MoreController and
 * does not dismiss the panel.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.bar.tool.controller.ZmToolbarPageController
import us.zoom.proguard.MoreController
import us.zoom.proguard.ReactionItem
import us.zoom.proguard.ToolbarItem

/**
 * In-meeting More panel
 */
class MorePanel(
    private val controller: MoreController,
    private val toolbarController: ZmToolbarPageController,
    private val onDismissRequest: () -> Unit,
) {
    companion object {
        private const val TAG = "MorePanel"
    }

    @Composable
    fun MainPage() {
        // Keyed on Unit, so onPanelShown runs once each time MainPage enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            controller.onPanelShown()
        }

        // Collection pauses while the lifecycle is below started, so these states keep the last
        // values seen before that.
        val toolbarUIState = toolbarController.toolbarItemsFlow().collectAsStateWithLifecycle()
        val reactionItems = controller.reactionItemsFlow().collectAsStateWithLifecycle()
        val moreUIState = controller.uiStateFlow().collectAsStateWithLifecycle()
        val needUpdateTime = controller.needUpdateTimeFlow().collectAsStateWithLifecycle()
        val scrollTo = controller.scrollToPageFlow().collectAsStateWithLifecycle()

        // The grid is fixed at 3 columns by 3 rows, and the reaction column count comes from the
        // scroll-to-page flow. The show and enabled flags all come from the one MoreController UI
        // state, except raise hand, which follows needUpdateTimeFlow.
        ToolbarMorePanel(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .size(width = 380.dp, height = 410.dp),
            columns = 3,
            rows = 3,
            reactionColumns = scrollTo.value,
            featureItems = toolbarUIState.value,
            reactionItems = reactionItems.value,
            onClickRaiseHand = this::onClickRaiseHand,
            onClickMore = this::onClickMore,
            onClickFeatureItem = this::onClickFeatureItem,
            onClickReactionItem = this::onClickReactionItem,
            showRaiseHand = needUpdateTime.value,
            showMore = moreUIState.value.shouldUpdate(),
            showReactions = moreUIState.value.shouldUpdatePage(),
            showFeatures = moreUIState.value.shouldUpdateConf(),
            enabled = moreUIState.value.shouldUpdatePane(),
            onClickReactionExtra = controller::resolveReactionFallback
        )
    }

    private fun onClickRaiseHand() {
        onDismissRequest()
        toolbarController.onClickRaiseHand()
    }

    private fun onClickMore() {
        onDismissRequest()
        toolbarController.onClickMore()
    }

    private fun onClickFeatureItem(item: ToolbarItem) {
        onDismissRequest()
        item.clickAction().invoke()
    }

    private fun onClickReactionItem(item: ReactionItem) {
        onDismissRequest()
        item.clickAction().invoke()
    }
}
