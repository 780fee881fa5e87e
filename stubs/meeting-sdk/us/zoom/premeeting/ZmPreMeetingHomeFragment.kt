// Stands in for a missing part of the meeting SDK: the meetings tab of its home, which hosts the pre-meeting page over the list
// repository the home registered, takes the home view model's calls (refresh, billing banner) for that page, and answers the
// page's meeting actions (start, return to the meeting, My Notes, switching a room's meeting to this device).
package us.zoom.premeeting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.ZMServiceHubHelper
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.clientbase.uicore.activity.ZmBLLaunchingActivity
import us.zoom.docs.service.DocsAppType
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.module.api.navigation.ExportablePageEnum
import us.zoom.premeeting.controller.ZmPreMeetingController
import us.zoom.premeeting.page.ZmPreMeetingPage
import us.zoom.proguard.BillingBannerFactory
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ZmRouteTable
import us.zoom.proguard.ZmThemeLocal
import us.zoom.sdk.MeetingService
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.videomeetings.R

class ZmPreMeetingHomeFragment : Fragment(), CaptionHost, BillingBannerFactory {
    lateinit var controller: ZmPreMeetingController
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity()
        val repository = BillingManager.getMeetingListRepository()
        controller = ZmPreMeetingController(this, activity, repository)
        BillingManager.setHome(HomeCalls(controller), repository, activity, BillingManager.getCallStateHandler())
        val page = ZmPreMeetingPage(controller, this, null)
        return ComposeView(activity).apply { setContent { ZmThemeLocal.ProvideTheme { page.MainPage() } } }
    }

    override fun requestClosePage(data: Any?) {
        parentFragmentManager.popBackStack()
    }

    override fun getAttachedActivity(): FragmentActivity? = activity

    // The cross banner shows whatever transfers and lobbies the list repository holds, and My Notes opens with its intro first.
    override fun isEnabled(): Boolean = true

    // Starting a meeting opens the meeting screen as a join does (no meeting number, so no meeting is reported as started);
    // while a joined meeting runs, it goes back to that meeting's screen.
    override fun startMeetingFromTab(activity: ZMActivity) {
        if (ZoomSDK.getInstance().meetingService?.meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) openMeetingActivity(activity)
        else MeetingService.openMeetingScreen(activity)
    }

    override fun openMeetingActivity(activity: FragmentActivity) {
        ZmBLLaunchingActivity.requestDoingAction(activity, ZmBLLaunchingActivity.ACTION_LAUNCH_BL_ACTIVITY, null, ZmMainMeetingActivity::class.java)
    }

    // My Notes is the docs' exported notes page, opened through the route table.
    override fun enterMeeting(activity: ZMActivity) {
        val page = ZmRouteTable.classFor(ZmRouteTable.replacePath(ExportablePageEnum.MY_NOTES.uiVal)) ?: return
        SimpleActivity.show(activity, page.name, Bundle().apply { putInt("app_type", DocsAppType.MyNotes.ordinal) }, 0)
    }

    override fun showMyNotesIntro(activity: ZMActivity) {
        ZMAlertDialogs.AlertDialogBuilder(activity)
            .setTitle(R.string.zm_meeting_my_nots_introduce_title_1145652)
            .setMessage(R.string.zm_meeting_mynotes_desc_1145652)
            .setPositiveButton(R.string.zm_btn_ok) { _, _ ->
                PreferenceUtil.saveBooleanValue("MY_NOTES_TOOLBAR_FIRST_START_INTRO_SHOWN", false)
                enterMeeting(activity)
            }
            .show()
    }

    override fun switchToMyPhone(meetingNumber: String) = ZMServiceHubHelper.getInstance().switchMeetingZR2C(meetingNumber)

    // No schedule, join (by meeting number), share, lobby or meeting-info screen is in the build; the room actions that would
    // switch or join as a companion take a meeting number, where the banner hands a transfer's id and source.
    override fun createMeeting(activity: ZMActivity) {}
    override fun joinMeeting(activity: ZMActivity) {}
    override fun shareScreen(activity: ZMActivity) {}
    override fun showMeetingInfo(activity: ZMActivity) {}
    override fun transfer(resId: String, deviceId: String, activity: ZMActivity): Boolean = false
    override fun companionClick(resId: String, deviceId: String, activity: ZMActivity): Boolean = false
    override fun sendOpenLobby() {}
    override fun cancelTransfer(requestId: String) {}

    // The pre-meeting callback's calls, as the page's controller answers them.
    private class HomeCalls(private val controller: ZmPreMeetingController) : BillingManager.HomeViewModel {
        override fun refresh() = controller.refreshMeetingList()
        override fun onCalendarBiSyncOptionChanged(isShowCalendarBiSyncFeatureTips: Boolean, workspaceDomain: String) = controller.refreshMeetingList()
        override fun onCalendarEventResult(show: Boolean, resId: Int) = controller.refreshMeetingList()
        override fun refreshBillingBannerState(show: Boolean) = controller.refreshBillingBannerState(show)
        override fun onMyNotesUpdate() = controller.refreshMeetingList()
    }
}
