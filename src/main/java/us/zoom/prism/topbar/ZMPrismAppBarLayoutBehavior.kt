package us.zoom.prism.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import us.zoom.proguard.DensityUtils

/**
 * A behavior for [AppBarLayout] that changes how nested pre-scroll from a scrolling view
 * (e.g., [RecyclerView]) is handed to the app bar.
 *
 * When the app bar has almost no scroll range, the app bar is not scrolled while the nested
 * scrolling view has already reached its end in the scroll direction.
 */
class ZMPrismAppBarLayoutBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    AppBarLayout.Behavior(context, attrs) {

    /**
     * If the total scroll range of the app bar is larger than a 2dp buffer, the default
     * handling of [AppBarLayout.Behavior] is used.
     *
     * Otherwise nothing is consumed and the app bar is left alone when the target view cannot
     * scroll any further in the direction of [dy].
     */
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        // The buffer scales with density: at density 3.0, 2dp is 6px, so any app bar with a scroll
        // range of 6px or less takes the edge check below.
        val endBufferValue = DensityUtils.dpToPx(target.context, 2f)
        if (child.totalScrollRange > endBufferValue) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        } else {
            // Positive dy means scrolling toward the end of the content. Each flag is true only
            // when the target is already at that edge.
            val scrollUp = dy > 0 && !target.canScrollVertically(1)
            val scrollDown = dy < 0 && !target.canScrollVertically(-1)
            if (scrollUp || scrollDown) {
                // Consuming nothing keeps the app bar still and leaves the whole delta to the
                // target.
                consumed[0] = 0
                consumed[1] = 0
            } else {
                super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
            }
        }
    }
}
