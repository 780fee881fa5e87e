/*
 * Hosts a three-tab reminder screen (All, Upcoming, Past) in which each tab is an
 * IMReactiveRemindersFragment told its filter type through its arguments. showAsActivity packs a
 * session id, an optional server time and a sub top bar flag into the arguments. After the view is
 * created, these arguments and the messenger's reminder handle build one ReactiveReminderViewModel
 * scoped to this fragment. Selecting a tab logs a tracking event and pushes the matching filter
 * type into that view model, and each resume refreshes it. The view model stays uninitialized when
 * no messenger is available, so both of those paths check isInitialized first.
 */
package us.zoom.zimmsg.teamchat.reminders

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import us.zoom.feature.mmchat.uicomm.home.AbsMultiTabFragment
import us.zoom.feature.mmchat.uicomm.list.filter.MMListFilterBar
import us.zoom.proguard.FilterState
import us.zoom.proguard.FilterViewModel
import us.zoom.proguard.ReactiveReminderFactory
import us.zoom.proguard.TabInfo
import us.zoom.proguard.TopBarConfig
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.teamchat.reminders.def.IMReactiveReminderFilterType
import us.zoom.zimmsg.teamchat.reminders.reactive.ReactiveReminderViewModel
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zmsg.ptapp.ZoomLogEventTracking

class IMReactiveReminderContainerFragment : AbsMultiTabFragment<Unit, FilterState>() {

    companion object {
        @JvmStatic
        fun showAsActivity(
            activity: ZMActivity,
            sessionId: String? = null,
            serverTime: Long? = null,
        ) {
            Bundle().apply {
                putString("notification_session_id", sessionId)
                // The key is written only when a time is given. An absent key reads back as 0
                // through getLong, which the setup code treats as no time.
                serverTime?.let { putLong("notification_server_time", it) }
                // createTabFragment removes this flag again before copying the arguments into the
                // All tab, so only the container receives it.
                putBoolean("show_sub_topbar", true)
                // Inside apply, this is the Bundle being filled, so the bundle becomes the
                // arguments of the new fragment.
                SimpleActivity.show(
                    activity,
                    IMReactiveReminderContainerFragment::class.java.name,
                    this,
                    0,
                    false,
                    true
                )
            }
        }
    }

    /**
     * Assigned only in setupSharedReactiveReminderViewModel, and only when a messenger exists. Any
     * reader must check isInitialized, as onSelectTab and onResume do, or the read throws.
     */
    lateinit var sharedReactiveReminderViewModel: ReactiveReminderViewModel
        private set

    private fun setupSharedReactiveReminderViewModel() {
        // With no messenger nothing is built, and the view model field stays uninitialized.
        IMModule.getInstance().zoomMessenger?.let { zoomMessenger ->
            val handle = zoomMessenger.GetReminderModuleHandle()
            val sessionId = arguments?.getString("notification_session_id")
            // 0 means no server time was passed
            val serverTime = arguments?.getLong("notification_server_time")
                ?.takeIf { it != 0L }

            // ViewModelProvider(this, factory) returns the instance already stored for this
            // fragment if there is one, and the factory is used only to create the first instance.
            ReactiveReminderFactory(
                IMReactiveReminderFilterType.All,
                handle,
                sessionId,
                serverTime
            ).let { factory ->
                sharedReactiveReminderViewModel = ViewModelProvider(this, factory)
                    .get(ReactiveReminderViewModel::class.java)
                // Runs on every setup, including after the view is recreated, so the filter resets
                // to All even if a different tab was last selected.
                sharedReactiveReminderViewModel.selectFilterType(IMReactiveReminderFilterType.All)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs on every view creation, so the view model exists only from this point on, not
        // during onCreate.
        setupSharedReactiveReminderViewModel()
    }

    /**
     * Tab ids are the enum ordinals used in getTabList, and any other id yields no fragment.
     */
    override fun createTabFragment(data: TabInfo): Fragment? = when (data.getId()) {
        IMReactiveReminderFilterType.All.ordinal -> {
            val type = IMReactiveReminderFilterType.All
            IMReactiveRemindersFragment().apply {
                arguments = Bundle().apply {
                    // Only the All tab inherits the launch arguments, such as
                    // notification_session_id and notification_server_time, together with its
                    // filter type.
                    this@IMReactiveReminderContainerFragment.arguments?.let { args ->
                        putAll(args)
                        remove("show_sub_topbar")
                    }
                    putSerializable("reminder_filter_type", type)
                }
            }
        }
        // Upcoming and Past receive only their filter type and never the notification arguments.
        IMReactiveReminderFilterType.Upcoming.ordinal -> {
            val type = IMReactiveReminderFilterType.Upcoming
            IMReactiveRemindersFragment().apply {
                arguments = bundleOf("reminder_filter_type" to type)
            }
        }
        IMReactiveReminderFilterType.Past.ordinal -> {
            val type = IMReactiveReminderFilterType.Past
            IMReactiveRemindersFragment().apply {
                arguments = bundleOf("reminder_filter_type" to type)
            }
        }
        else -> null
    }

    /**
     * When hosted by SimpleActivity, which is how showAsActivity opens it, the whole activity
     * finishes instead of the base dismissal running.
     */
    override fun dismiss() {
        if (activity is SimpleActivity) {
            (activity as SimpleActivity).finish()
        } else {
            super.dismiss()
        }
    }

    /**
     * Returning null from this and getFilterBar gives the screen no filter view model or filter
     * bar.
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

    /**
     * The list order sets the tab order. Each id is an enum ordinal that createTabFragment and
     * onSelectTab match against.
     */
    override fun getTabList(): List<TabInfo> = listOf(
        TabInfo(
            IMReactiveReminderFilterType.All.ordinal,
            R.string.zm_mm_lbl_group_reminders_tab_all_285622,
            "page_all"
        ),
        TabInfo(
            IMReactiveReminderFilterType.Upcoming.ordinal,
            R.string.zm_mm_lbl_group_reminders_tab_upcoming_285622,
            "page_upcoming"
        ),
        TabInfo(
            IMReactiveReminderFilterType.Past.ordinal,
            R.string.zm_mm_lbl_group_reminders_tab_overdue_285622,
            "page_overdue"
        ),
    )

    override fun onSelectTab(id: Int) {
        super.onSelectTab(id)

        // The when both logs the event and yields the filter type, and an unknown id yields null,
        // which ?.let skips.
        when (id) {
            IMReactiveReminderFilterType.All.ordinal -> {
                ZoomLogEventTracking.eventTrackReminderTabs(178)
                IMReactiveReminderFilterType.All
            }
            IMReactiveReminderFilterType.Upcoming.ordinal -> {
                ZoomLogEventTracking.eventTrackReminderTabs(179)
                IMReactiveReminderFilterType.Upcoming
            }
            IMReactiveReminderFilterType.Past.ordinal -> {
                ZoomLogEventTracking.eventTrackReminderTabs(180)
                IMReactiveReminderFilterType.Past
            }
            else -> null
        }?.let {
            // The tracking event has already been logged even when this returns early because the
            // view model was never created.
            if (!::sharedReactiveReminderViewModel.isInitialized) return@let
            sharedReactiveReminderViewModel.selectFilterType(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, including the first one, when setup has already run in
        // onViewCreated.
        if (!::sharedReactiveReminderViewModel.isInitialized) return
        sharedReactiveReminderViewModel.refresh()
    }

}
