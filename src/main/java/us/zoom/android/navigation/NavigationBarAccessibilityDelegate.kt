/*
 * Accessibility delegate that, on each node initialization, finds navigationTabs under the host's
 * root view and, if it is a ZMPrismNavigationBar with children, orders the host before its first
 * child; otherwise the default node info stays.
 */
package us.zoom.android.navigation

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import us.zoom.prism.navigationbar.ZMPrismNavigationBar
import us.zoom.videomeetings.R

internal class NavigationBarAccessibilityDelegate : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val tabBar = host.rootView.findViewById<View>(R.id.navigationTabs)
        when (tabBar) {
            is ZMPrismNavigationBar -> {
                tabBar.realContainer.takeIf { it.childCount != 0 }
                    ?.getChildAt(0)
                    ?.let { info.setTraversalBefore(it)}
            }
        }
    }
}
