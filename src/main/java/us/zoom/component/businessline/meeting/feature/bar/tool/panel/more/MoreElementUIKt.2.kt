package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "MoreElementUI"

/**
 * Adds [itemCount] items to this grid.
 * [itemSlot] renders each item with its index shifted by [indexOffset].
 */
private fun LazyGridScope.addPagedItems(
    itemCount: Int,
    itemSlot: @Composable (index: Int) -> Unit,
    indexOffset: Int,
) {
    // Each item gets a page-local index from 0 to itemCount - 1, and the offset turns it into an
    // absolute index. For example, itemCount 8 with indexOffset 16 gives the slot indices 16 to
    // 23.
    items(itemCount) { pagedGridItem(itemSlot, indexOffset, it) }
}


// Renders one grid item at its absolute index.
@Composable
private fun LazyGridItemScope.pagedGridItem(
    itemSlot: @Composable (index: Int) -> Unit,
    indexOffset: Int,
    index: Int,
) {
    itemSlot(index + indexOffset)
}


private fun animateToPage(scope: CoroutineScope, pagerState: PagerState, targetPage: Int) {
    // animateScrollToPage suspends, so it runs in a launched coroutine and this function returns
    // before the scroll finishes. Each call starts a separate animation.
    scope.launch { pagerState.animateScrollToPage(targetPage) }
}

@Composable
private fun FeatureButton(
    modifier: Modifier = Modifier,
    name: String = "",
    iconId: Int,
    iconContentDesId: Int,
    iconPainter: String? = null,
    redDotText: String? = null,
    recommendDesc: String? = null,
    redDotIcon: Int = 0,
    borderImageId: Int = 0,
    showMerge: Boolean = false,
    isSelected: Boolean = true,
    accessibilityText: String? = null,
    onClick: () -> Unit
) {
    // Every argument is passed through unchanged by name, so the defaults above apply to all
    // FeatureButton callers.
    featureButtonImpl(
        modifier = modifier,
        name = name,
        iconId = iconId,
        iconContentDesId = iconContentDesId,
        iconPainter = iconPainter,
        redDotText = redDotText,
        recommendDesc = recommendDesc,
        redDotIcon = redDotIcon,
        borderImageId = borderImageId,
        showMerge = showMerge,
        isSelected = isSelected,
        accessibilityText = accessibilityText,
        onClick = onClick,
    )
}
