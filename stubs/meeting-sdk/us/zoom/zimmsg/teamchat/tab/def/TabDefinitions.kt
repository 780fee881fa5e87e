// Stands in for a missing part of the meeting SDK: the team-chat tabs: which sit on the tab bar or under More by default, and the page each opens.
package us.zoom.zimmsg.teamchat.tab.def

import androidx.fragment.app.Fragment
import us.zoom.proguard.TabGroup
import us.zoom.proguard.TabItem
import us.zoom.zimmsg.draft.MMDraftsTabViewPagerFragment
import us.zoom.zimmsg.sharedspaces.IMSharedSpacesFragment
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.teamchat.chatlist.all.CLAllFragment
import us.zoom.zimmsg.teamchat.chatlist.app.CLAppsFragment
import us.zoom.zimmsg.teamchat.chatlist.channels.CLChannelsFragment
import us.zoom.zimmsg.teamchat.chatlist.meetingchats.CLMeetingChatFragment
import us.zoom.zimmsg.teamchat.chatlist.starred.CLStarredFragment
import us.zoom.zimmsg.teamchat.reminders.IMReactiveReminderContainerFragment
import us.zoom.zimmsg.teamchat.reminders.IMReminderContainerFragment
import us.zoom.zimmsg.teamchat.sent.MMRecentSentMessagesFragment

object TabDefinitions {
    private val TAB_BAR = listOf(MMCLTabItemDef.ALL, MMCLTabItemDef.CHANNELS, MMCLTabItemDef.MEETING_CHATS)
    private val MORE = listOf(
        MMCLTabItemDef.STARRED, MMCLTabItemDef.DRAFTS, MMCLTabItemDef.SENT, MMCLTabItemDef.REMINDERS,
        MMCLTabItemDef.APPS, MMCLTabItemDef.SHARED_SPACES,
    )

    // The pages of the tabs that this build holds.
    private val PAGES: Map<String, Class<out Fragment>> = mapOf(
        MMCLTabItemDef.ALL.tabKey() to CLAllFragment::class.java,
        MMCLTabItemDef.CHANNELS.tabKey() to CLChannelsFragment::class.java,
        MMCLTabItemDef.MEETING_CHATS.tabKey() to CLMeetingChatFragment::class.java,
        MMCLTabItemDef.APPS.tabKey() to CLAppsFragment::class.java,
        MMCLTabItemDef.STARRED.tabKey() to CLStarredFragment::class.java,
        MMCLTabItemDef.SENT.tabKey() to MMRecentSentMessagesFragment::class.java,
        MMCLTabItemDef.DRAFTS.tabKey() to MMDraftsTabViewPagerFragment::class.java,
        MMCLTabItemDef.SHARED_SPACES.tabKey() to IMSharedSpacesFragment::class.java,
        MMCLTabItemDef.REMINDERS.tabKey() to IMReactiveReminderContainerFragment::class.java,
    )

    fun defaultTabKeys(inTabBar: Boolean): List<String> = (if (inTabBar) TAB_BAR else MORE).map { it.tabKey() }

    // Reactive reminders run on the engine's reminder module; without one the plain reminders list opens.
    fun pageOf(tabKey: String): Class<out Fragment>? =
        if (tabKey == MMCLTabItemDef.REMINDERS.tabKey() && IMModule.getInstance().zoomMessenger?.GetReminderModuleHandle() ?: 0L == 0L) {
            IMReminderContainerFragment::class.java
        } else {
            PAGES[tabKey]
        }

    fun tabBarGroup(): TabGroup = TabGroup("tabBar")

    fun moreCategoryGroup(): TabGroup = TabGroup("moreCategory")

    fun tabGroups(): List<TabGroup> = listOf(tabBarGroup(), moreCategoryGroup())

    // The chosen tabs fill the tab bar group; the rest fill More.
    fun merge(groups: List<TabGroup>, selected: List<TabItem>): List<TabGroup> = groups.also { fill(it, "tabBar", selected) }

    fun updateGroups(groups: List<TabGroup>, unselected: List<TabItem>) = fill(groups, "moreCategory", unselected)

    private fun fill(groups: List<TabGroup>, id: String, items: List<TabItem>) {
        groups.first { it.id == id }.items.apply { clear(); addAll(items) }
    }
}
