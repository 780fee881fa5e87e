/*
 * Builds one Compose page from three state flows on the controller: a header, a search bar shown
 * only when the search state says so, and a panel of groups, stacked top to bottom. Each user
 * action in these widgets is passed as a method reference straight to the controller, so state
 * changes flow back through the same flows and recompose the page.
 */
package us.zoom.component.features.plist.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.plist.controller.ZmPListPageController
import us.zoom.component.features.plist.ui.PListHeader
import us.zoom.component.features.plist.ui.PListPanel
import us.zoom.component.features.plist.ui.PListSearchBar
import us.zoom.proguard.CaptionHost

/**
 * Hands controller, host and parent to the base page and keeps the controller to read state and
 * route callbacks.
 */
class ZmPListPage(
    private val controller: ZmPListPageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        // Runs the base page's composition before this page adds its own column.
        super.MainPage()
        // Collection follows the lifecycle, so updates pause while the owner is below STARTED;
        // reading through the delegate recomposes on each new value.
        val listState by controller.displayState.collectAsStateWithLifecycle()
        val headerFlags by controller.headerState.collectAsStateWithLifecycle()
        val searchState by controller.searchState.collectAsStateWithLifecycle()

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PListHeader(
                showCloseButton = headerFlags.hasClose,
                showMoreButton = headerFlags.hasMore,
                showInviteButton = headerFlags.hasInvite,
                displayState = headerFlags.moreMenu,
                onCloseClick = controller::onClickClose,
                onInviteClick = controller::onClickInvite,
                onMoreClick = controller::onClickMoreOnHeader,
                onMenuDismiss = controller::onDismissMoreActionOnHeader
            )
            // When hidden, the bar leaves the composition entirely and the panel sits directly
            // under the header.
            if (searchState.isVisible) {
                PListSearchBar(
                    modifier = Modifier.padding(vertical = 8.dp),
                    text = searchState.text,
                    onValueChange = controller::onSearchTextChanged,
                    onClear = controller::clearSearchText
                )
            }
            // weight(1f) gives the panel whatever height the header and optional search bar leave,
            // so it scrolls within the column rather than pushing past it.
            PListPanel(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                groups = listState.listState,
                loadData = controller::expandGroup,
                onClick = controller::refreshGroupItems,
                onMenuDismiss = controller::collapseGroup,
            )
        }
    }

    companion object {
        private const val TAG = "ZmPListPage"
    }
}
