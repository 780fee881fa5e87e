// Stands in for a missing part of the meeting SDK: its home screen, which holds the navigation container and lets ZmNavigationSupervisor show the tabs of the pages in the build (the virtual and in-person events pages, the team-chat home, the docs hub, the revenue accelerator, the settings page, the meetings page, the phone tab), shows the navigation bar's onboarding on its first start, hands the tab bar's selections, the header's buttons, the user, global search, the status bar and the screen reader to its bar configuration (ZmNavigationBarConfigure), and shows the pre-meeting page's cross banner over the pages.
package us.zoom.android.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.ZmNavigationBarConfigure
import com.belrozo.videobox.ZmNavigationOnBoardActivity
import com.belrozo.videobox.fragment.SettingFragment
import us.zoom.docs.service.DocsAppType
import us.zoom.module.api.navigation.ExportablePageEnum
import us.zoom.module.api.zra.IZRAService
import us.zoom.premeeting.ZmPreMeetingHomeFragment
import us.zoom.premeeting.data.datasource.ZmPreMeetingCallbackImpl
import us.zoom.premeeting.data.impl.ZmMeetingListRepositoryImpl
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CalendarFeature
import us.zoom.proguard.EventsEntryLogic
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.ZmRouteTable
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
            val configure = ZmNavigationBarConfigure(this@ZmNavigationHomeActivity)
            callbacks.selectionListener = ZmNavigationBarConfigure.SelectionListener(configure)
            callbacks.actionListener = ZmNavigationBarConfigure.NavigationHandler(configure)
            callbacks.userInfoSource = ZmNavigationBarConfigure.UserInfoProvider()
            callbacks.globalSearchHandler = ZmNavigationBarConfigure.SearchHandler(configure)
            callbacks.statusBarColorProvider = ZmNavigationBarConfigure.StatusBarStyler(configure)
            callbacks.accessibility = ZmNavigationBarConfigure.ViewHelper(configure)
        }
        addEventsItem("events", R.string.zm_navigation_events, "Virtual")
        addEventsItem("inperson_events", R.string.zm_navigation_inperson_events, "InPerson")
        supervisor.addItem("team_chat", R.string.zm_navigation_team_chat) {
            it.page = ZmNavigationPage.Builder(this).build { TeamChatHomeFragment() }
        }
        // The docs hub's exported page, opened through the route table, and the revenue accelerator's main tab, made
        // by its routed service.
        supervisor.addItem("docs_hub", R.string.zm_navigation_docs_hG) {
            it.page = ZmNavigationPage.Builder(this).build {
                val page = ZmRouteTable.classFor(ZmRouteTable.replacePath(ExportablePageEnum.HUB.uiVal))!!
                (page.getDeclaredConstructor().newInstance() as Fragment).apply {
                    arguments = Bundle().apply {
                        putInt("app_type", DocsAppType.Hub.ordinal)
                        putBoolean("is_launch_from_main_tab", true)
                    }
                }
            }
        }
        ServiceLocator.get(IZRAService::class.java)?.let { zra ->
            supervisor.addItem("zra", R.string.zm_zra_title) {
                it.page = ZmNavigationPage.Builder(this).build { zra.getZRATabFragment() }
            }
        }
        // The settings page, whose rows open the setting pages.
        supervisor.addItem("settings", R.string.zm_title_setting) {
            it.page = ZmNavigationPage.Builder(this).build { SettingFragment() }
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
        BillingManager.setPreMeetingCallback(ZmPreMeetingCallbackImpl())
        // The navigation bar's onboarding screen is shown once, on the home's first start.
        if (savedInstanceState == null) showOnboardingOnFirstStart()
    }

    // typeName is the events kind as OnZoomTitleBarSwitch.Type.get reads it.
    private fun addEventsItem(uniqueId: String, name: Int, typeName: String) {
        supervisor.addItem(uniqueId, name) {
            it.page = ZmNavigationPage.Builder(this).build {
                ZMEventsEntryFragment.newInstance(Bundle().apply { putString(EventsEntryLogic.ARG_TYPE, typeName) })
            }
        }
    }

    private fun showOnboardingOnFirstStart() {
        val prefs = getSharedPreferences("zm_navigation_tabs", MODE_PRIVATE)
        if (prefs.getBoolean("onboard_shown", false)) return
        prefs.edit().putBoolean("onboard_shown", true).apply()
        ZmNavigationOnBoardActivity.launch(this, null, REQUEST_ONBOARD)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        supervisor.saveState(outState)
    }

    companion object {
        private const val REQUEST_ONBOARD = 1101
    }
}
