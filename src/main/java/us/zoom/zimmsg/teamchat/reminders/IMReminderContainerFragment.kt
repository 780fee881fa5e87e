/*
 * Hosts the same three-tab reminder screen (All, Upcoming, Past) with IMRemindersFragment pages,
 * whose filter types come from RemindersLivedata.Companion.ReminderFilterType. showAsActivity puts
 * the launch arguments in a Bundle and opens this fragment in a SimpleActivity. createTabFragment
 * hands each page its filter type, and only the All page also receives the launch arguments. Tab
 * selection here only logs a tracking event, because this container holds no view model of its
 * own.
 */
package us.zoom.zimmsg.teamchat.reminders

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import us.zoom.feature.mmchat.uicomm.home.AbsMultiTabFragment
import us.zoom.feature.mmchat.uicomm.list.filter.MMListFilterBar
import us.zoom.proguard.FilterState
import us.zoom.proguard.FilterViewModel
import us.zoom.proguard.TabInfo
import us.zoom.proguard.TopBarConfig
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zmsg.livedata.RemindersLivedata
import us.zoom.zmsg.ptapp.ZoomLogEventTracking

class IMReminderContainerFragment : AbsMultiTabFragment<Unit, FilterState>() {

    companion object {
        @JvmStatic
        fun showAsActivity(
            activity: ZMActivity,
            sessionId: String? = null,
            serverTime: Long? = null
        ) {
            Bundle().apply {
                putString("notification_session_id", sessionId)
                // The server time is stored only when non-null, so a missing value leaves the key
                // absent.
                serverTime?.let { putLong("notification_server_time", it) }
                // The All tab removes this flag when it copies these arguments, so the flag stays
                // with the container.
                putBoolean("show_sub_topbar", true)
                // Inside apply, this refers to the Bundle, which is passed as the arguments of the
                // launched fragment.
                SimpleActivity.show(
                    activity,
                    IMReminderContainerFragment::class.java.name,
                    this,
                    0,
                    false,
                    true
                )
            }
        }
    }

    override fun createTabFragment(data: TabInfo): Fragment? {
        // The ids match the ordinals given in getTabList, and an unrecognized id produces no
        // fragment.
        return when (data.getId()) {
            RemindersLivedata.Companion.ReminderFilterType.All.ordinal -> {
                val type = RemindersLivedata.Companion.ReminderFilterType.All
                IMRemindersFragment().apply {
                    arguments = Bundle().apply {
                        // The container's arguments, such as the session id and server time, are
                        // copied into the All tab only, and the filter type is then added on top
                        // of them.
                        this@IMReminderContainerFragment.arguments?.let { args ->
                            putAll(args)
                            remove("show_sub_topbar")
                        }
                        putSerializable("reminder_filter_type", type)
                    }
                }
            }
            // Upcoming and Past receive only their filter type.
            RemindersLivedata.Companion.ReminderFilterType.Upcoming.ordinal -> {
                val type = RemindersLivedata.Companion.ReminderFilterType.Upcoming
                IMRemindersFragment().apply {
                    arguments = bundleOf("reminder_filter_type" to type)
                }
            }
            RemindersLivedata.Companion.ReminderFilterType.Past.ordinal -> {
                val type = RemindersLivedata.Companion.ReminderFilterType.Past
                IMRemindersFragment().apply {
                    arguments = bundleOf("reminder_filter_type" to type)
                }
            }
            else -> null
        }
    }

    override fun dismiss() {
        // When launched through showAsActivity, dismissing finishes the hosting SimpleActivity,
        // and in any other host the base dismissal runs.
        if (activity is SimpleActivity) {
            (activity as SimpleActivity).finish()
        } else {
            super.dismiss()
        }
    }

    /**
     * Returning null from this and getFilterBar means the screen has no filter view model or
     * filter bar.
     */
    override fun getFilterViewModel(): FilterViewModel<FilterState>? {
        return null
    }

    override fun getFilterBar(): MMListFilterBar? {
        return null
    }

    override fun getTabKey(): String {
        return MMCLTabItemDef.REMINDERS.tabKey()
    }

    override fun getTopBarConfig(): TopBarConfig {
        return TopBarConfig().apply { setTitleRes(R.string.zm_mm_lbl_group_reminders_285622) }
    }

    override fun getTabList(): List<TabInfo> {
        // The list order sets the tab order, and each id is the ordinal of its filter type.
        return listOf(
            TabInfo(
                RemindersLivedata.Companion.ReminderFilterType.All.ordinal,
                R.string.zm_mm_lbl_group_reminders_tab_all_285622,
                "page_all"
            ),
            TabInfo(
                RemindersLivedata.Companion.ReminderFilterType.Upcoming.ordinal,
                R.string.zm_mm_lbl_group_reminders_tab_upcoming_285622,
                "page_upcoming"
            ),
            TabInfo(
                RemindersLivedata.Companion.ReminderFilterType.Past.ordinal,
                R.string.zm_mm_lbl_group_reminders_tab_overdue_285622,
                "page_overdue"
            ),
        )
    }

    override fun onSelectTab(id: Int) {
        super.onSelectTab(id)

        // There is no else branch, so an id outside the three ordinals logs nothing beyond what
        // the base onSelectTab does.
        when (id) {
            RemindersLivedata.Companion.ReminderFilterType.All.ordinal -> {
                ZoomLogEventTracking.eventTrackReminderTabs(178)
            }
            RemindersLivedata.Companion.ReminderFilterType.Upcoming.ordinal -> {
                ZoomLogEventTracking.eventTrackReminderTabs(179)
            }
            RemindersLivedata.Companion.ReminderFilterType.Past.ordinal -> {
                ZoomLogEventTracking.eventTrackReminderTabs(180)
            }
        }

    }

}
