/*
 * Connects a FragmentActivity's navigation bar to the rest of the app through small adapter
 * classes, each implementing one provider or callback interface. Status bar colour, user name and
 * id, tab title lists, global search, profile and Aic actions and accessibility calls are all
 * forwarded to shared utilities and singletons. Tab selection is the main flow: SelectionListener
 * shows the chosen page, records the choice, refreshes the menu and view visibility, then tells
 * the page. On unselect it keeps the leaving page's location in mLastSelectedLoc. The tab
 * controller is built from the activity's support fragment manager when the object is created.
 */
package com.belrozo.videobox

import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belrozo.videobox.common.user.PTUserProfile
import com.belrozo.videobox.ptapp.ZmPTApp
import us.zoom.android.navigation.NavigationHeader
import us.zoom.module.api.sign.IZmSignService
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.BackPressHandler
import us.zoom.proguard.ChatNavResult
import us.zoom.proguard.EventBus
import us.zoom.proguard.GlobalSearchHandler
import us.zoom.proguard.LoginApp
import us.zoom.proguard.ServiceLocator as ModuleServiceManager
import us.zoom.proguard.NavigationAccessibility
import us.zoom.proguard.NavigationLogger
import us.zoom.proguard.NavigationTracker
import us.zoom.proguard.PageLifecycleListener
import us.zoom.proguard.PhoneFeatureUtils
import us.zoom.proguard.ProfileNavArgs
import us.zoom.proguard.ProfileNavigation
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.ShareFeatureFlags
import us.zoom.proguard.StatusBarColorProvider
import us.zoom.proguard.StatusBarUtils
import us.zoom.proguard.TabController
import us.zoom.proguard.TabReselectedEvent
import us.zoom.proguard.TabSelectionHelper
import us.zoom.proguard.TabSelectionListener
import us.zoom.proguard.TabTitlesProvider
import us.zoom.proguard.ThemeColorUtils
import us.zoom.proguard.UserInfoSource
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ViewVisibilityUtils
import us.zoom.proguard.WindowStyleUtils
import us.zoom.proguard.ZmLog
import us.zoom.proguard.logInfo
import us.zoom.proguard.logWarn
import us.zoom.searchapp.TabSource
import us.zoom.searchapp.fragment.ZmSearchAppFragment
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.navigation2.Host
import us.zoom.zmsg.navigation2.NullKey
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

/**
 * Owns the activity and its tab controller. Nested classes that need either one take this object
 * in their constructor, while DrawableResourceTarget, UserInfoProvider and the two tab providers
 * work without it.
 */
class ZmNavigationBarConfigure(private val activity: FragmentActivity) {

    /**
     * A Glide target that passes each loaded drawable to the given callback. When the load is
     * cleared, the callback is not called.
     */
    class DrawableResourceTarget(private val onResourceLoaded: (Drawable?) -> Unit): CustomTarget<Drawable>() {
        override fun onLoadCleared(placeholder: Drawable?) {}

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            onDrawableReady(resource = resource, transition = transition)
        }

        /**
         * Only the resource is forwarded. The callback accepts a nullable Drawable, but from this
         * path it always gets a non-null one.
         */
        private fun onDrawableReady(resource: Drawable, transition: Transition<in Drawable>?) {
            onResourceLoaded.invoke(resource)
        }
    }

    /**
     * Reads and applies the colour for the outer object's activity. applyColor gets true as its
     * second argument when dark mode is off and false when it is on.
     */
    class StatusBarStyler(private val configure: ZmNavigationBarConfigure): StatusBarColorProvider {
        override fun getStatusBarColor(): Int {
            return ThemeColorUtils.getStatusBarColor(configure.getActivity())
        }

        override fun setStatusBarColor(color: Int) {
            StatusBarUtils.applyColor(configure.getActivity(), !ViewUtils.isDarkMode(), color, WindowStyleUtils.getStatusBarStyle(configure.getActivity()))
        }
    }

    /**
     * Both methods read the current profile anew on each call. getUserName returns an empty string
     * when there is no profile or no name, while getUserId returns null in those cases.
     */
    class UserInfoProvider: UserInfoSource {
        override fun getUserName(): String {
            val userProfile: PTUserProfile? = ZmPTApp.getInstance().getUserApp().getCurrentUserProfile()
            if (userProfile != null) {
                val userName: String? = userProfile.getUserName()
                if (userName != null) {
                    return userName
                }
            }
            return ""
        }

        override fun getUserId(): String? {
            val pTUserProfile: PTUserProfile? = ZmPTApp.getInstance().getUserApp().getCurrentUserProfile()
            return pTUserProfile?.getUserId()
        }
    }

    /**
     * Returns the same list of six title resources on every call. Whether the provider is enabled
     * depends only on ShareFeatureFlags.
     */
    class HomeTabsProvider: TabTitlesProvider {
        override fun getTabTitleResIds(): List<Int> {
            return listOf(R.string.zm_tablet_tab_home_306688, R.string.zm_tab_content_meetings_52777, R.string.zm_tab_meeting, R.string.zm_tab_content_team_chat_419860, R.string.zm_tab_content_contact_52777, R.string.zm_title_settings_more_318150)
        }

        override fun isEnabled(): Boolean {
            return ShareFeatureFlags.isEnabled()
        }
    }

    /**
     * Returns a fixed list of five title resources, whatever isEnabled reports.
     */
    class PhoneTabsProvider: TabTitlesProvider {
        override fun getTabTitleResIds(): List<Int> {
            return listOf(R.string.zm_tab_sip_14480, R.string.zm_pbx_tab_title_sms_125214, R.string.zm_pbx_tab_title_fax_644913, R.string.zm_ptt_title_name_new_570522, R.string.zm_tab_content_contact_52777)
        }

        /**
         * Returns true at once if the sign service exists, has a login app and that app reports
         * phone enabled. A missing service or login app is not an error and just falls through to
         * the PBX check. False means both checks failed.
         */
        override fun isEnabled(): Boolean {
            val signService: IZmSignService? = ModuleServiceManager.getInstance().getService(IZmSignService::class.java)
            if (signService != null) {
                val loginApp: LoginApp? = signService.getLoginApp()
                if (loginApp != null) {
                    val isPhoneEnabled: Boolean = loginApp.isPhoneEnabled()
                    if (isPhoneEnabled) {
                        return true
                    }
                }
            }
            if (PhoneFeatureUtils.isPbxEnabled()) {
                return true
            }
            return false
        }
    }

    class SearchHandler(private val configure: ZmNavigationBarConfigure): GlobalSearchHandler {
        /**
         * The search is tracked before any check, so it is counted even when nothing opens. The
         * screen opens only when a messenger exists, search on mobile is enabled and the id maps
         * to a MainTab. Only the missing-messenger exit is logged.
         */
        override fun onGlobalSearch(uniqueId: String) {
            NavigationTracker.trackGlobalSearch()
            val zoomMessenger: ZoomMessenger? = IMModule.getInstance().getZoomMessenger()
            if (zoomMessenger == null) {
                NavigationLogger.logWarn(
                    "onGlobalSearch: messenger is null."
                )
                return
            }
            else {
                if (!zoomMessenger.isEnableSearchAppOnMobile()) {
                    return
                }
                else {
                    // A null result ends the search silently.
                    val mainTab: TabSource.MainTab? = ZmNavigationBarConfigure.toSearchMainTab(uniqueId)
                    if (mainTab == null) {
                        return
                    }
                    else {
                        // The sub tab is always DEFAULT here.
                        ZmSearchAppFragment.showAsActivity(configure.getActivity(), mainTab, TabSource.SubTab.DEFAULT)
                        return
                    }
                }
            }
        }

        /**
         * Makes the same messenger check as onGlobalSearch but skips the tab match. It can report
         * true for an id that onGlobalSearch would then ignore.
         */
        override fun isGlobalSearchEnabled(): Boolean {
            val zoomMessenger: ZoomMessenger? = IMModule.getInstance().getZoomMessenger()
            if (zoomMessenger != null) {
                return zoomMessenger.isEnableSearchAppOnMobile()
            }
            else {
                return false
            }
        }
    }

    class NavigationHandler(private val configure: ZmNavigationBarConfigure): NavigationHeader.ActionListener {
        /**
         * The profile is opened through whatever ProfileNavigation the ServiceLocator returns,
         * hosted in the outer activity. The id is only logged and not passed on. A missing service
         * or a null result leaves only the tracking and the log.
         */
        override fun onOpenProfile(uniqueId: String) {
            NavigationTracker.trackOpenProfile()
            NavigationLogger.logInfo("open profile: ".plus(uniqueId))
            val profileNavigation: ProfileNavigation? = ServiceLocator.getService(ProfileNavigation::class.java)
            if (profileNavigation != null) {
                val result: ChatNavResult? = profileNavigation.build(ProfileNavArgs(NullKey().setHost(Host.buildActivityHost(configure.getActivity()))))
                if (result != null) {
                    result.navigate(null)
                }
            }
        }

        /**
         * Logs, tracks, then hands the id to the outer object's openAic.
         */
        override fun onOpenAic(uniqueId: String) {
            NavigationLogger.logInfo("open aic: ".plus(uniqueId))
            NavigationTracker.trackOpenAic()
            configure.openAic(configure.getActivity(), uniqueId)
        }
    }

    /**
     * Forwards accessibility requests to AccessibilityUtils. Only isAccessibilityEnabled needs the
     * activity, which it uses to check whether a screen reader is on.
     */
    class ViewHelper(private val configure: ZmNavigationBarConfigure): NavigationAccessibility {
        override fun focusView(view: View) {
            AccessibilityUtils.requestAccessibilityFocus(view)
        }

        override fun focusViewDelayed(view: View, delayMillis: Long) {
            AccessibilityUtils.requestAccessibilityFocusDelayed(view, delayMillis)
        }

        override fun isAccessibilityEnabled(): Boolean {
            return AccessibilityUtils.isScreenReaderOn(configure.getActivity())
        }

        override fun announce(view: View?, text: CharSequence?, isInterrupt: Boolean) {
            AccessibilityUtils.announceForAccessibility(view, text, isInterrupt)
        }
    }

    class SelectionListener(private val configure: ZmNavigationBarConfigure): TabSelectionListener {
        /**
         * Steps run in this order: show the page through the controller, record the selection,
         * rebuild the options menu, apply and record through TabSelectionHelper, log, and refresh
         * view visibility. After that it tells the page and reports the switch.
         */
        override fun onSelected(uniqueId: String) {
            ZmLog.log(
                "ZmNavigationBarConfigure",
                "onSelected:uniqueId:%s",
                uniqueId
            )
            configure.handleSelectedTab(uniqueId)
            configure.saveSelectedTab(uniqueId)
            configure.refreshSelectedTab(uniqueId)
            val tabSelectionHelper: TabSelectionHelper = TabSelectionHelper
            tabSelectionHelper.applySelection(configure.getActivity(), uniqueId)
            tabSelectionHelper.recordSelection(configure.getActivity(), uniqueId)
            configure.notifySelectedTab(uniqueId)
            ViewVisibilityUtils.refresh(configure.getActivity())
            // A missing fragment, or one that is not a PageLifecycleListener, is skipped without
            // notice.
            val fragment: Fragment? = configure.getTabController().findFragment(uniqueId)
            if (fragment is PageLifecycleListener) {
                fragment.onTabSelected()
            }
            ZmPTApp.getInstance().getCommonApp().trackingSwitchTabInteract(2)
        }

        /**
         * Re-selecting does not change the shown page. It only posts a TabReselectedEvent carrying
         * the id to the EventBus.
         */
        override fun onReSelect(uniqueId: String) {
            ZmLog.log(
                "ZmNavigationBarConfigure",
                "onReSelect:uniqueId:%s",
                uniqueId
            )
            val eventBus: EventBus = EventBus.getInstance()
            eventBus.post(TabReselectedEvent(uniqueId))
        }

        /**
         * Runs for the tab being left. mLastSelectedLoc is overwritten only when that page is a
         * BackPressHandler. Otherwise it keeps an earlier tab's value, or 0 at first, and that
         * kept value is what the second log prints.
         */
        override fun onUnSelect(uniqueId: String) {
            ZmLog.log(
                "ZmNavigationBarConfigure",
                "onUnSelect:uniqueId:%s",
                uniqueId
            )
            val fragment: Fragment? = configure.getTabController().findFragment(uniqueId)
            if (fragment is BackPressHandler) {
                configure.mLastSelectedLoc = fragment.onZMTabGetPAAPNavigateLocate()
            }
            ZmLog.log(
                "ZmNavigationBarConfigure",
                "mLastSelectedLoc:%d",
                configure.mLastSelectedLoc
            )
        }
    }

    // What the handlers above reach: the screen, its tab pages and the place the last tab was left at.
    var mLastSelectedLoc: Int = 0
    /**
     * Built once from the activity's support fragment manager. Every handler reaches this same
     * controller through getTabController.
     */
    private val tabController = TabController(activity.supportFragmentManager)

    fun getActivity(): FragmentActivity = activity

    fun getTabController(): TabController = tabController

    fun handleSelectedTab(uniqueId: String) = tabController.show(uniqueId)

    fun saveSelectedTab(uniqueId: String) = TabSelectionHelper.recordSelection(activity, uniqueId)

    /**
     * Rebuilds the activity's options menu whichever tab was chosen.
     */
    fun refreshSelectedTab(uniqueId: String) = activity.invalidateOptionsMenu()

    fun notifySelectedTab(uniqueId: String) = ZmLog.log("ZmNavigationBarConfigure", "selected:%s", uniqueId)

    // The assistant's pages are not in the build; the request is logged.
    fun openAic(activity: FragmentActivity, uniqueId: String) = ZmLog.log("ZmNavigationBarConfigure", "openAic:%s", uniqueId)

    companion object {
        // Returns the first MainTab whose name equals the id, ignoring case. An id that matches no
        // entry name gives null.
        fun toSearchMainTab(uniqueId: String): TabSource.MainTab? =
            TabSource.MainTab.entries.firstOrNull { it.name.equals(uniqueId, ignoreCase = true) }
    }
}
