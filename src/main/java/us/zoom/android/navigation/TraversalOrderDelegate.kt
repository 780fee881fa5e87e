/*
 * Accessibility delegate that, on each node initialization, puts the host before the given layout
 * in accessibility traversal order.
 */
package us.zoom.android.navigation

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import us.zoom.prism.layout.ZMPrismLinearLayout

internal class TraversalOrderDelegate(private val layout: ZMPrismLinearLayout) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.setTraversalBefore(layout)
    }
}
