/*
 * Gives meeting code one entry point to the web whiteboard feature, with most methods forwarding
 * to the WebWbManager controller, WebWbSupportHelper or WbUiHelper. addObserve and removeObserve
 * register and unregister an activity with WebWbManager. Status refresh runs through a flow:
 * requestRefresh signals the current UI notify instance, and collectRefreshWbWebStatus listens to
 * that instance's refresh stream. When WebWbManager publishes a new instance,
 * collectRefreshWbWebStatus switches to listening to the new one.
 */
package us.zoom.component.businessline.meeting.feature.webwb

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import us.zoom.component.features.webwhiteboard.ui.canvas.ZMWbCanvasFragmentKt
import us.zoom.component.features.webwhiteboard.ui.dialog.ZmOpenWhiteboardTipDialog
import us.zoom.proguard.HostRole
import us.zoom.proguard.WbDashboardEntry
import us.zoom.proguard.WbUiHelper
import us.zoom.proguard.WebWbManager
import us.zoom.proguard.WebWbSupportHelper
import us.zoom.proguard.ZmLog

object MeetingWebWbCapabilityProvider {
    private const val TAG = "MeetingWebWbCapabilityProvider"
    @JvmStatic
    fun addObserve(activity: FragmentActivity) {
        ZmLog.e(TAG, "addObserve")
        WebWbManager.addObserver(activity)
    }

    @JvmStatic
    fun removeObserve(activity: FragmentActivity) {
        ZmLog.e(TAG, "removeObserve")
        WebWbManager.removeObserver(activity)
    }

    // Re-subscribes whenever the UI notify instance changes and runs onRefresh on the main thread for each refresh signal.
    suspend fun collectRefreshWbWebStatus(onRefresh: suspend () -> Unit) {
        WebWbManager.uiNotifyFlow().collectLatest { wbUiNotify ->
            if (wbUiNotify == null) {
                ZmLog.e(TAG, "collectRefreshWbWebStatus: wbUiNotify is null, waiting for initialize")
                // Returning ends only this round of collectLatest, so the outer collection keeps
                // waiting and resumes when a non-null notify instance is emitted.
                return@collectLatest
            }
            // This inner collection keeps the block suspended, and collectLatest cancels it as
            // soon as a new notify instance arrives, so refreshes from a replaced instance stop
            // reaching onRefresh.
            wbUiNotify.refreshShared.collect {
                // Main.immediate runs onRefresh without a redispatch when already on the main
                // thread, so onRefresh can update UI directly whichever thread the refresh was
                // emitted from.
                withContext(Dispatchers.Main.immediate) {
                    onRefresh()
                }
            }
        }
    }

    @JvmStatic
    fun openWhiteboard(activity: FragmentActivity) {
        WebWbManager.controller().openWhiteboard(activity)
    }

    @JvmStatic
    fun closeWhiteboard(activity: FragmentActivity) {
        WebWbManager.controller().closeWhiteboard(activity)
    }

    @JvmStatic
    fun stopSharing() {
        WebWbManager.controller().stopSharing()
    }

    fun releaseWhiteboard() {
        WebWbManager.controller().releaseWhiteboard()
    }

    @JvmStatic
    fun closeWhiteboards(includeOthers: Boolean) {
        WebWbManager.controller().closeWhiteboards(includeOthers)
    }

    @JvmStatic
    fun setWhiteboardEnabled(on: Boolean) {
        WebWbManager.controller().setWhiteboardEnabled(on)
    }

    @JvmStatic
    fun requestRefresh() {
        // If no notify instance exists yet, the safe call drops the request, and it is not queued
        // for later.
        WebWbManager.uiNotify()?.notifyWbWebStatusRefresh()
    }

    fun isWhiteboardOpened(): Boolean = WebWbManager.controller().isWhiteboardOpened()
    @JvmStatic
    fun isSharingWhiteboard(): Boolean = WebWbManager.controller().isSharingWhiteboard()
    @JvmStatic
    fun isWebWbSupported(): Boolean = WebWbSupportHelper.isSupported()
    @JvmStatic
    fun isWebWbAvailable(): Boolean {
        // All three checks must pass: a supported but restricted or blocked whiteboard reports
        // false, and short-circuiting skips the restriction and block checks when support is
        // missing.
        return isWebWbSupported() && !WebWbSupportHelper.isRestricted() && !WebWbSupportHelper.isBlocked()
    }

    @JvmStatic
    fun showDashboard(activity: FragmentActivity?) {
        // The watch-only check runs before the activity null check, so watch-only users get the
        // warning even when activity is null.
        if (HostRole.isWatchOnlyUser()) {
            ZmLog.warn(TAG, "[showDashboard] block by watch only user mode")
            return
        }
        ZmLog.e(TAG, "[showDashboard]")
        // A null activity makes this a no-op after logging.
        activity?.let {
            WbUiHelper.showDashboard(WbDashboardEntry.MEETING, it)
        }
    }

    fun createCanvasFragment(): Fragment = ZMWbCanvasFragmentKt()

    fun showOpenWhiteboardTipDialog(activity: FragmentActivity) {
        ZmOpenWhiteboardTipDialog.show(activity, 5)
    }
}
