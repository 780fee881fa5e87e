// Stands in for a missing part of the meeting SDK: a navigation item's tab (icon, badge style, checked state).
package us.zoom.android.navigation

import androidx.annotation.DrawableRes
import us.zoom.prism.badge.NotifierBadgeStyle
import us.zoom.proguard.INavigationTabData
import us.zoom.proguard.NavigationItem

class ZmNavigationTab private constructor(
    val item: NavigationItem,
    @DrawableRes val icon: Int,
    val badgeStyle: NotifierBadgeStyle?
) : INavigationTabData {
    override var isChecked: Boolean = false

    class Builder(private val item: NavigationItem) {
        private var icon = 0
        private var badgeStyle: NotifierBadgeStyle? = null

        fun icon(@DrawableRes icon: Int): Builder = apply { this.icon = icon }

        fun badgeStyle(style: NotifierBadgeStyle): Builder = apply { badgeStyle = style }

        fun build(): ZmNavigationTab = ZmNavigationTab(item, icon, badgeStyle)
    }
}
