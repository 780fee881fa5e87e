/*
 * Back-arrow listener with a fallback. When the page's top bar allows back navigation, the
 * callbacks' back listener navigates back from this page. Otherwise the back press goes to a
 * handler taken from the fragment.
 */
package us.zoom.android.navigation

import androidx.fragment.app.Fragment
import us.zoom.prism.topbar.ZMPrismMainScreenTopBar
import us.zoom.proguard.BackPressListener
import us.zoom.proguard.NavigationFragmentHost
import us.zoom.proguard.NavigationTopBarHost

internal class TopBarFallbackListener(
    private val page: NavigationPage,
    private val callbacks: NavigationCallbacks,
    private val fragment: Fragment
) : ZMPrismMainScreenTopBar.OnNavigateBackListener {
    override fun onNavigateBack() {
        if ((page.pageInfo.topBar as ZmNavigationTopBar).isNavigateBackEnabled()) {
            callbacks.backListener?.navigateBack(page.pageInfo.pageId)
        } else {
            // Interfaces are tried in this order; a fragment implementing none gets no back
            // handling, and the tap is dropped.
            val navigationHandler: BackPressListener? = if (fragment is NavigationFragmentHost) {
                fragment.navigationFragmentHandler
            } else if (fragment is NavigationTopBarHost) {
                fragment.navigationTopBarHandler
            } else if (fragment is BackPressListener) {
                fragment
            } else {
                null
            }
            navigationHandler?.handleBackPress()
        }
    }
}
