/*
 * Base for home tab list fragments that takes the activity-scoped tab control and unread view
 * models, reports its view's creation and destruction to the unread model under the tab key, and
 * lets the tab control handle a back press before the fragment dismisses itself. Scroll-to-top
 * does nothing here unless a subclass overrides it.
 */
package us.zoom.feature.mmchat.uicomm.home

import android.os.Bundle
import android.view.View
import us.zoom.feature.mmchat.uicomm.list.CommListFragment
import us.zoom.proguard.FilterItem
import us.zoom.proguard.HomeTab
import us.zoom.proguard.HomeTabViewModelProvider
import us.zoom.proguard.ListContentHost
import us.zoom.proguard.ScrollToTopListener

abstract class AbsHomeTabFragment<K, V : FilterItem<K>> : CommListFragment<K, V>(),
    ScrollToTopListener,
    HomeTab,
    ListContentHost {

    /**
     * Resolved on first access, so it must not be read before the fragment is attached, since
     * requireActivity() throws then.
     */
    protected val tabControlViewModel by lazy {
        HomeTabViewModelProvider.getTabControlViewModel(requireActivity())
    }

    protected val tabUnreadViewModel by lazy {
        HomeTabViewModelProvider.getTabUnreadViewModel(requireActivity())
    }

    override fun notifyScrollToTheTop() {

    }

    override fun onBackPressed() {
        // The tab control may consume the back press first; without a tab key nothing happens.
        if (tabControlViewModel?.handleBackPressed(getTabKey() ?: return) != true) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabUnreadViewModel?.onTabViewDestroyed(getTabKey())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabUnreadViewModel?.onTabViewCreated(getTabKey())
    }

}
