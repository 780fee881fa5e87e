/*
 * Back-arrow listener that asks the callbacks' back listener to navigate back from this page, only
 * when the page's top bar allows it; otherwise the tap does nothing.
 */
package us.zoom.android.navigation

import us.zoom.prism.topbar.ZMPrismMainScreenTopBar

internal class TopBarBackListener(
    private val page: NavigationPage,
    private val callbacks: NavigationCallbacks
) : ZMPrismMainScreenTopBar.OnNavigateBackListener {
    override fun onNavigateBack() {
        if ((page.pageInfo.topBar as ZmNavigationTopBar).isNavigateBackEnabled()) {
            callbacks.backListener?.navigateBack(page.pageInfo.pageId)
        }
    }
}
