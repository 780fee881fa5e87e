// Stands in for a missing part of the meeting SDK: the meetings tab of its home, which hosts the pre-meeting page over the list
// repository the home registered, and takes the home view model's calls (refresh, billing banner) for that page.
package us.zoom.premeeting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import us.zoom.premeeting.controller.ZmPreMeetingController
import us.zoom.premeeting.page.ZmPreMeetingPage
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ZmThemeLocal

class ZmPreMeetingHomeFragment : Fragment(), CaptionHost {
    lateinit var controller: ZmPreMeetingController
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity()
        val repository = BillingManager.getMeetingListRepository()
        controller = ZmPreMeetingController(null, activity, repository)
        BillingManager.setHome(HomeCalls(controller), repository, activity, BillingManager.getCallStateHandler())
        val page = ZmPreMeetingPage(controller, this, null)
        return ComposeView(activity).apply { setContent { ZmThemeLocal.ProvideTheme { page.MainPage() } } }
    }

    override fun requestClosePage(data: Any?) {
        parentFragmentManager.popBackStack()
    }

    override fun getAttachedActivity(): FragmentActivity? = activity

    // The pre-meeting callback's calls, as the page's controller answers them.
    private class HomeCalls(private val controller: ZmPreMeetingController) : BillingManager.HomeViewModel {
        override fun refresh() = controller.refreshMeetingList()
        override fun onCalendarBiSyncOptionChanged(isShowCalendarBiSyncFeatureTips: Boolean, workspaceDomain: String) = controller.refreshMeetingList()
        override fun onCalendarEventResult(show: Boolean, resId: Int) = controller.refreshMeetingList()
        override fun refreshBillingBannerState(show: Boolean) = controller.refreshBillingBannerState(show)
        override fun onMyNotesUpdate() = controller.refreshMeetingList()
    }
}
