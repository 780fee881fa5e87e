// Stands in for a missing part of the meeting SDK: a navigation item's page, which makes the page's content fragment.
package us.zoom.android.navigation

import androidx.fragment.app.Fragment
import us.zoom.proguard.NavigationItem

class ZmNavigationPage private constructor(
    private val item: NavigationItem,
    private val content: () -> Fragment
) : NavigationPage(PageInfo(item.uniqueId(), item.name)) {

    fun item(): NavigationItem = item

    fun createFragment(): Fragment = content()

    class Builder(private val item: NavigationItem) {
        fun build(content: () -> Fragment): ZmNavigationPage = ZmNavigationPage(item, content)
    }
}
