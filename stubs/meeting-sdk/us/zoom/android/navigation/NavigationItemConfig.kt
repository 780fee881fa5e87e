// Stands in for a missing part of the meeting SDK: what a navigation item is made of (id, title, sort, tab, page, top menu).
package us.zoom.android.navigation

import androidx.annotation.StringRes

class NavigationItemConfig(
    val uniqueId: String,
    @StringRes private val name: Int,
    val sortStrategy: NavigationSortStrategy
) {
    var tab: ZmNavigationTab? = null
    var page: ZmNavigationPage? = null
    var topMenu: NavigationTopMenu = NavigationTopMenu.empty()

    @StringRes fun title(): Int = name
}
