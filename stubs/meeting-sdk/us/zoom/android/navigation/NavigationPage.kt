// Stands in for a missing part of the meeting SDK: a navigation page (its id, name and top bar) and the host's page callbacks.
package us.zoom.android.navigation

import android.view.View

open class NavigationPage(val pageInfo: PageInfo) {
    class PageInfo(val pageId: String, val pageName: String) {
        /** Set when the page's view is made. */
        var topBar: View? = null
    }
}

class NavigationCallbacks {
    fun interface BackListener {
        fun navigateBack(pageId: String)
    }

    var backListener: BackListener? = null

    // Hears the tab bar's selections (the home's bar configuration).
    var selectionListener: us.zoom.proguard.TabSelectionListener? = null

    // The header's profile (avatar) and assistant buttons, the signed-in user its avatar shows, the search bar of a page
    // without a search of its own, the status bar's colour the pages show under, and the screen reader's hooks.
    var actionListener: NavigationHeader.ActionListener? = null
    var userInfoSource: us.zoom.proguard.UserInfoSource? = null
    var globalSearchHandler: us.zoom.proguard.GlobalSearchHandler? = null
    var statusBarColorProvider: us.zoom.proguard.StatusBarColorProvider? = null
    var accessibility: us.zoom.proguard.NavigationAccessibility? = null
}
