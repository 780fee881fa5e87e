/*
 * Jumps a Compose pager to a page index without animation, keeping the experimental API opt-in
 * inside this extension.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun PagerState.scrollToPageIndex(pageIndex: Int) {
    scrollToPage(pageIndex)
}
