// Stands in for a missing part of the meeting SDK: the holder of the pre-meeting home's fragment navigator (the clock's tap target); none is registered unless a host sets one.
package us.zoom.proguard

import androidx.fragment.app.FragmentManager

object ZmNavigationHolder {
    interface Navigator {
        fun canNavigate(): Boolean
        fun navigate(fragmentManager: FragmentManager?)
    }

    private var navigator: Navigator? = null

    @JvmStatic fun setNavigator(navigator: Navigator?) { this.navigator = navigator }
    @JvmStatic fun getNavigator(): Navigator? = navigator
}
