// Stands in for a missing part of the meeting SDK: its home screen, which holds the navigation container and lets ZmNavigationSupervisor show the tabs of the pages in the build (the virtual and in-person events pages, the team-chat home, the meetings page, the phone tab), and hands the tab bar's selections to its bar configuration (ZmNavigationBarConfigure).
package us.zoom.android.navigation

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.ZmNavigationBarConfigure
import us.zoom.premeeting.ZmPreMeetingHomeFragment
import us.zoom.premeeting.data.impl.ZmMeetingListRepositoryImpl
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CalendarFeature
import us.zoom.proguard.EventsEntryLogic
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.zapp.onzoom.eventslist.ZMEventsEntryFragment
import us.zoom.zimmsg.teamchat.TeamChatHomeFragment
import us.zoom.zphone.zpbx.ui.PhoneTabFragment

class ZmNavigationHomeActivity : ZMActivity() {
    lateinit var supervisor: ZmNavigationSupervisor
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.navigation_container)
        supervisor = ZmNavigationSupervisor(this) {
            callbacks.selectionListener = ZmNavigationBarConfigure.SelectionListener(ZmNavigationBarConfigure(this@ZmNavigationHomeActivity))
        }
        addEventsItem("events", R.string.zm_navigation_events, "Virtual")
        addEventsItem("inperson_events", R.string.zm_navigation_inperson_events, "InPerson")
        supervisor.addItem("team_chat", R.string.zm_navigation_team_chat) {
            it.page = ZmNavigationPage.Builder(this).build { TeamChatHomeFragment() }
        }
        supervisor.addItem("meetings", R.string.zm_navigation_meetings_hE) {
            it.page = ZmNavigationPage.Builder(this).build { ZmPreMeetingHomeFragment() }
        }
        // The phone tab shows where the account has the phone (the bar configuration's phone check).
        supervisor.addItem("phone", R.string.zm_tab_sip_14480) {
            isEnabled = { ZmNavigationBarConfigure.PhoneTabsProvider().isEnabled() }
            it.page = ZmNavigationPage.Builder(this).build { PhoneTabFragment() }
        }
        savedInstanceState?.let { supervisor.restoreState(it) }
        // The pre-meeting list that the engine's pre-meeting callbacks refresh.
        BillingManager.setHome(BillingManager.getHomeViewModel(),
            ZmMeetingListRepositoryImpl(lifecycleScope, applicationContext, CalendarFeature.a()), null, null)
    }

    // typeName is the events kind as OnZoomTitleBarSwitch.Type.get reads it.
    private fun addEventsItem(uniqueId: String, name: Int, typeName: String) {
        supervisor.addItem(uniqueId, name) {
            it.page = ZmNavigationPage.Builder(this).build {
                ZMEventsEntryFragment.newInstance(Bundle().apply { putString(EventsEntryLogic.ARG_TYPE, typeName) })
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        supervisor.saveState(outState)
    }
}
