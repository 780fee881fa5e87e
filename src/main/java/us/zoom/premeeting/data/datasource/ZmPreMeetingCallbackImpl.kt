/*
 * Receives pre-meeting events through PreMeetingCallback and forwards each one to objects fetched
 * from BillingManager: the home view model, the meeting list repository and, for call-state
 * changes, a call-state handler that needs the current activity. Most callbacks log, then refresh
 * the view model, the meeting list status, or both. The only field is the network listener, which
 * onLogin registers and onLogout unregisters, so network changes refresh notes only between a
 * login and the next logout.
 */
package us.zoom.premeeting.data.datasource

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.launch
import us.zoom.libtools.receiver.NetworkStatusReceiver
import us.zoom.proguard.BillingManager
import us.zoom.proguard.CrossBannerItem
import us.zoom.proguard.PreMeetingCallback
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
class ZmPreMeetingCallbackImpl : PreMeetingCallback {
    companion object {
        private const val TAG = "ZmPreMeetingCallbackImpl"
    }

    /**
     * A non-null value means a listener is registered with BillingManager, and it is the check
     * that stops repeated onLogin calls from adding a second listener.
     */
    private var listener: NetworkStatusReceiver.NetworkStatusListener? = null

    override fun onCallStateChanged3(result: Long) {
        ZmLog.info(TAG, "onCallStateChanged() called")
        BillingManager.getHomeViewModel().refresh()
        val activity = BillingManager.getActivity()
        // When no activity is available, the call-state handler is skipped, but the meeting list
        // refresh below still runs.
        activity?.let {
            BillingManager.getCallStateHandler()?.onCallStateChanged(activity)
        }
        BillingManager.getMeetingListRepository().refreshMeetingListStatus()
    }

    override fun onConfProcessStoped2() {
        ZmLog.info(TAG, "onConfProcessStoped() called ")
        BillingManager.getHomeViewModel().refresh()
        BillingManager.getMeetingListRepository().refreshMeetingListStatus()
    }

    override fun onCalendarBiSyncOptionChanged2(isShowCalendarBiSyncFeatureTips: Boolean, workspaceDomain: String) {
        ZmLog.info(TAG, "onCalendarBiSyncOptionChanged() called isShowCalendarBiSyncFeatureTips=$isShowCalendarBiSyncFeatureTips workspaceDomain=$workspaceDomain")
        BillingManager.getHomeViewModel().onCalendarBiSyncOptionChanged(isShowCalendarBiSyncFeatureTips, workspaceDomain)
    }

    override fun onCalendarEventResult2(show: Boolean, resId: Int) {
        ZmLog.info(TAG, "onCalendarEventResult() called show=$show resId=$resId")
        BillingManager.getHomeViewModel().onCalendarEventResult(show, resId)
    }

    override fun refreshMeetingListBillingBannerState2(show: Boolean) {
        ZmLog.info(TAG, "refreshMeetingListBillingBannerState() called show=$show ")
        BillingManager.getHomeViewModel().refreshBillingBannerState(show)
    }

    override fun onTransferMeetingRefreshed2(transferMeetingItems: List<CrossBannerItem>) {
        ZmLog.info(TAG, "onTransferMeetingRefreshed() called with ${transferMeetingItems.size} items")
        BillingManager.getHomeViewModel().refresh()
        BillingManager.getMeetingListRepository().onTransferMeetingRefreshed(transferMeetingItems)
    }

    // 注册网络状态监听，网络变化时刷新 MyNotes
    private fun registerMyNotesNetworkListenerForRefresh() {
        if (listener != null) return // Already registered

        val listener = object : NetworkStatusReceiver.NetworkStatusListener {
            override fun networkStatusChanged(
                curConnection: Boolean,
                curType: Int,
                curIp: String,
                lastConnection: Boolean,
                lastType: Int,
                lastIp: String
            ) {
                // Every network change triggers a notes update, whatever the connection, type or
                // IP values are, and it is launched on the shared coroutine scope rather than run
                // inside the receiver callback.
                BillingManager.getCoroutineScope().launch {
                    onMyNotesUpdate2()
                }
            }
        }
        // The local name shadows the field, so this.listener is needed here; the same instance
        // must be kept because unregistering uses it.
        this.listener = listener

        BillingManager.registerNetworkStatusListener(listener)
    }

    // 注销网络状态监听
    private fun unregisterMyNotesNetworkListener() {
        listener?.let {
            BillingManager.unregisterNetworkStatusListener(it)
            // Clearing the field lets a later onLogin register a fresh listener.
            listener = null
        }
    }

    override fun onLogin() {
        ZmLog.info(TAG, "onLogin: ")
        // The list is marked not loaded before the login steps run, so the refresh that follows
        // starts from an unloaded state.
        BillingManager.getMeetingListRepository().setLoaded(false)
        BillingManager.onLogin()
        BillingManager.getMeetingListRepository().refreshOnLogin()
        BillingManager.getHomeViewModel().refresh()
        registerMyNotesNetworkListenerForRefresh()
    }

    override fun refreshMeetingListStatus2() {
        ZmLog.info(TAG, "refreshMeetingListStatus() called ")
        BillingManager.getMeetingListRepository().refreshMeetingListStatus()
    }


    override fun onMyNotesUpdate2() {
        ZmLog.info(TAG, "onMyNotesUpdate() called ")
        BillingManager.getHomeViewModel().onMyNotesUpdate()
    }

    /**
     * Only logs, and refreshes nothing.
     */
    override fun onRefreshOnZoomView2() {
        ZmLog.info(TAG, "onRefreshOnZoomView() called ")
    }

    override fun onConfProcessStarted() {
        ZmLog.info(TAG, "onConfProcessStarted() called ")
        BillingManager.getHomeViewModel().refresh()
        BillingManager.getMeetingListRepository().refreshMeetingListStatus()
    }

    override fun onLogout() {
        ZmLog.info(TAG, "onLogout: ")
        // The listener is removed first, so network changes stop triggering notes updates before
        // the logout work runs.
        unregisterMyNotesNetworkListener()
        BillingManager.onLogout()
        // Resetting the loaded flag and clearing the list leaves no meeting data from the old
        // account for the next login.
        BillingManager.getMeetingListRepository().setLoaded(false)
        BillingManager.getMeetingListRepository().clear()
    }
}
