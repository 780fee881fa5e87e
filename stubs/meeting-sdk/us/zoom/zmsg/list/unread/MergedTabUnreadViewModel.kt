// Stands in for a missing part of the meeting SDK: the view model that merges the unread state of the team-chat tabs.
package us.zoom.zmsg.list.unread

import androidx.lifecycle.ViewModel

class MergedTabUnreadViewModel : ViewModel() {
    private val shownTabs = mutableSetOf<String>()

    fun onTabViewCreated(tabKey: String) { shownTabs.add(tabKey) }

    fun onTabViewDestroyed(tabKey: String) { shownTabs.remove(tabKey) }

}
