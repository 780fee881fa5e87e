// Stands in for a missing part of the meeting SDK: hands a home tab the view models that its home shares with it.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import us.zoom.zimmsg.teamchat.getTabBarViewModel
import us.zoom.zimmsg.teamchat.viewmodel.TabBarViewModel
import us.zoom.zmsg.list.unread.MergedTabUnreadViewModel

object HomeTabViewModelProvider {
    // The tab bar's model lives in the team chat's shared store, which its home clears on destroy.
    fun getTabControlViewModel(activity: FragmentActivity): TabBarViewModel? = getTabBarViewModel()

    fun getTabUnreadViewModel(activity: FragmentActivity): MergedTabUnreadViewModel? =
        ViewModelProvider(activity)[MergedTabUnreadViewModel::class.java]
}
