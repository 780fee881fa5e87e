// Stands in for a missing part of the meeting SDK: what a list page's top bar shows: its title and buttons.
package us.zoom.proguard

import androidx.annotation.StringRes

class TopBarConfig {
    open class TopBarButton

    class NavButton : TopBarButton()

    class ActionButton(val enabled: Boolean) : TopBarButton()

    @StringRes var titleResId: Int = 0
    var leftButton1: TopBarButton? = null
    var rightButton1: TopBarButton? = null

    fun setTitleRes(@StringRes res: Int) { titleResId = res }
    fun setTitle(@StringRes res: Int) = setTitleRes(res)
    fun setLeftButton(button: TopBarButton) { leftButton1 = button }
    fun setRightButton(button: TopBarButton) { rightButton1 = button }
    fun setNavButton(button: NavButton) { leftButton1 = button }
    fun setActionButton(button: ActionButton) { rightButton1 = button }
}
