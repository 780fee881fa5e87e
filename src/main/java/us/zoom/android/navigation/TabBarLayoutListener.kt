/*
 * One-shot layout listener that places the tab bar after a layout pass. It removes itself and sets
 * the tab bar's top margin so the bar is centered on the top bar's avatar, plus the style's extra
 * margin. It then applies the given margin params to the fragment container and makes the tab bar
 * visible.
 */
package us.zoom.android.navigation

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import us.zoom.prism.navigationbar.ZMPrismNavigationBar
import us.zoom.proguard.LogTag
import us.zoom.proguard.NavigationUiState
import us.zoom.proguard.log
import us.zoom.videomeetings.databinding.NavigationParentFragmentBinding

internal class TabBarLayoutListener(
    private val tabBar: ZMPrismNavigationBar,
    private val binding: NavigationParentFragmentBinding,
    private val state: NavigationUiState,
    private val constraintParams: ConstraintLayout.LayoutParams,
    private val marginParams: ViewGroup.MarginLayoutParams
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed at once, so later layouts do not compute the margin again.
        v.removeOnLayoutChangeListener(this)
        val updateTabBarParams = tabBar.layoutParams as ConstraintLayout.LayoutParams
        val avatarBottom = binding.topBar.avatarView.bottom
        val avatarTop = binding.topBar.avatarView.top
        val tabBarBottom = tabBar.bottom
        val tabBarTop = tabBar.top
        val tabBarHeight = tabBar.height
        // Example: avatar top 10 and bottom 50 with bar height 20 give (50 + 10 - 20) / 2 = 20,
        // which puts a 20 px bar around the avatar's midpoint 30; the style's topMargin is added
        // on top.
        updateTabBarParams.topMargin = (avatarBottom + avatarTop - tabBarHeight) / 2 + state.navigationHost.tabBarStyle.topMargin
        LogTag.log(
            "calculate tab bar top margin: ($avatarBottom, " +
                    "$avatarTop)-($tabBarBottom, $tabBarTop)($tabBarHeight) --> ${constraintParams.topMargin}(${state.navigationHost.tabBarStyle.topMargin})"
        )
        binding.fragmentContainer.layoutParams = marginParams
        tabBar.layoutParams = updateTabBarParams
        // Made visible last, after its new layout params are applied.
        tabBar.visibility = View.VISIBLE
    }
}
