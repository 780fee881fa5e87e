// Stands in for a missing part of the meeting SDK: the pre-meeting hub that hands out the home view model, the list repository and the login state.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import us.zoom.libtools.receiver.NetworkStatusReceiver

object BillingManager {

    interface HomeViewModel {
        fun refresh()
        fun onCalendarBiSyncOptionChanged(isShowCalendarBiSyncFeatureTips: Boolean, workspaceDomain: String)
        fun onCalendarEventResult(show: Boolean, resId: Int)
        fun refreshBillingBannerState(show: Boolean)
        fun onMyNotesUpdate()
    }

    interface CallStateHandler {
        fun onCallStateChanged(activity: FragmentActivity)
    }

    // With no home page or list present, their calls go nowhere.
    private object NoHomeViewModel : HomeViewModel {
        override fun refresh() {}
        override fun onCalendarBiSyncOptionChanged(isShowCalendarBiSyncFeatureTips: Boolean, workspaceDomain: String) {}
        override fun onCalendarEventResult(show: Boolean, resId: Int) {}
        override fun refreshBillingBannerState(show: Boolean) {}
        override fun onMyNotesUpdate() {}
    }

    private object NoMeetingList : MeetingListRepository {
        override fun refreshMeetingListStatus() {}
        override fun onTransferMeetingRefreshed(transferMeetingItems: List<CrossBannerItem>) {}
        override fun setLoaded(loaded: Boolean) {}
        override fun refreshOnLogin() {}
        override fun clear() {}
    }

    private var homeViewModel: HomeViewModel = NoHomeViewModel
    private var meetingListRepository: MeetingListRepository = NoMeetingList
    private var activity: FragmentActivity? = null
    private var callStateHandler: CallStateHandler? = null
    private var loggedIn = false

    // The home page hands in what it shows; the list and handler stay "nothing there" until then.
    @JvmStatic fun setHome(viewModel: HomeViewModel, repository: MeetingListRepository, activity: FragmentActivity?, handler: CallStateHandler?) {
        homeViewModel = viewModel
        meetingListRepository = repository
        this.activity = activity
        callStateHandler = handler
    }

    @JvmStatic fun getHomeViewModel(): HomeViewModel = homeViewModel
    @JvmStatic fun getMeetingListRepository(): MeetingListRepository = meetingListRepository
    @JvmStatic fun getActivity(): FragmentActivity? = activity
    @JvmStatic fun getCallStateHandler(): CallStateHandler? = callStateHandler
    @JvmStatic fun isLoggedIn(): Boolean = loggedIn

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val networkListeners = mutableListOf<NetworkStatusReceiver.NetworkStatusListener>()

    @JvmStatic fun getCoroutineScope(): CoroutineScope = coroutineScope

    @JvmStatic fun registerNetworkStatusListener(listener: NetworkStatusReceiver.NetworkStatusListener) {
        if (listener !in networkListeners) networkListeners.add(listener)
    }

    @JvmStatic fun unregisterNetworkStatusListener(listener: NetworkStatusReceiver.NetworkStatusListener) {
        networkListeners.remove(listener)
    }

    @JvmStatic fun onLogin() { loggedIn = true }
    @JvmStatic fun onLogout() { loggedIn = false }

    // The home UI of the pre-meeting list; none until a home registers one.
    interface HomeUi {
        fun notifyHomeUIIsReady()
        fun u()
        fun g(): List<LobbyMeetingItem>
        fun a(calendarItems: List<ActionCallbacks>)
    }

    private var homeUi: HomeUi? = null

    @JvmStatic fun setHomeUi(ui: HomeUi?) { homeUi = ui }
    @JvmStatic fun k(): HomeUi? = homeUi

    // The sign-in check before the list is requested: the hub itself, and whether someone is signed in.
    @JvmStatic fun a(): BillingManager = this
    fun g(): Boolean = loggedIn

    // Drives the list repository for the pre-meeting page: date changes, paging and its first load.
    object ListController {
        fun fetchMeetings(dateTime: Long): Boolean = meetingListRepository.refreshMeetingDataBySelectDate(dateTime)
        fun getDateLabel(forward: Boolean): String = meetingListRepository.loadMeetingLabel(forward)
        fun scroll(forward: Boolean): Boolean = meetingListRepository.loadMeeting(forward)
        fun prepare() {
            meetingListRepository.loadMergedCalendarPlusMeetingData()
            meetingListRepository.requestMeetingListData()
        }
    }

    @JvmStatic fun getController(): ListController = ListController

    // The My Notes coach mark of the meeting tab, once it has been presented.
    object MyNotesCoachMark {
        var isShown = false
            private set
        fun show() { isShown = true }
    }

    @JvmStatic fun getMyNotesCoachMark(): MyNotesCoachMark = MyNotesCoachMark

    // The billing service's banner factory: billing is absent here, so there is none and no banner registers.
    val instance: BillingManager get() = this
    @JvmStatic fun getBannerFactory(): BillingBannerWrapper.Factory? = null

    // The engine's pre-meeting callback, which the SDK home registers; the engine calls it as meetings start and stop.
    private var preMeetingCallback: PreMeetingCallback? = null
    @JvmStatic fun setPreMeetingCallback(callback: PreMeetingCallback?) { preMeetingCallback = callback }
    @JvmStatic fun getPreMeetingCallback(): PreMeetingCallback? = preMeetingCallback
}
