/*
 * Ties screen-capture prevention to the meeting's state. initialize gives DiHolder a factory that
 * builds CapturePreventerApi, subscribes a conference status listener, and can start prevention.
 * The listener re-syncs prevention when the conference becomes ready or capture permission
 * changes. release undoes these steps in reverse order: an optional stop, then unsubscribe, then
 * DiHolder release.
 */
package us.zoom.component.businessline.meeting.feature.capture.preventer

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.CaptureApi
import us.zoom.proguard.CaptureSettings
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStateHelper
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.DiHolder
import us.zoom.proguard.HostRole
import us.zoom.proguard.ZmLog

object CapturePreventerInitializer {

    private const val TAG = "CapturePreventerInitializer"

    /**
     * Held as one instance so that unobserve in release removes the same object that observe
     * registered.
     */
    private val confStatusListener: ConfStatusListener = object : ConfStatusListener {
        override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
            // Any other command is ignored. Both handled commands re-run di.syncCapturePreventer().
            when (cmd) {
                8 -> { // CMD_CONF_READY
                    ZmLog.e(TAG, "[CMD_CONF_READY]")
                    DiHolder.instance.di.syncCapturePreventer()
                }

                160 -> { // CMD_CONF_ALLOW_SCREEN_CAPTURE_CHANGED
                    ZmLog.e(TAG, "[CMD_CONF_ALLOW_SCREEN_CAPTURE_CHANGED]")
                    DiHolder.instance.di.syncCapturePreventer()
                }
            }
        }
    }

    fun initialize(autoStart: Boolean) {
        ZmLog.e(TAG, "[initialize] autoStart:$autoStart")
        // DiHolder is initialized before the listener is registered because both handled commands
        // call di.syncCapturePreventer().
        DiHolder.instance.initialize(::generateApi)
        ZmMeetingSDKMgr.getMeetingService().getConfStatusObserver().observe(confStatusListener)
        if (autoStart) {
            DiHolder.instance.di.startCapturePreventer()
        }
    }

    /**
     * Passed by reference, so DiHolder calls it itself to build the api. Each call returns a new
     * instance.
     */
    private fun generateApi(): CapturePreventerApi = CapturePreventerApi()

    fun release(autoStop: Boolean) {
        ZmLog.e(TAG, "[release] autoStop:$autoStop")
        // The stop call runs before DiHolder.instance.release(), so di is still set up when it is
        // used.
        if (autoStop) {
            DiHolder.instance.di.stopCapturePreventer()
        }
        ZmMeetingSDKMgr.getMeetingService().getConfStatusObserver().unobserve(confStatusListener)
        DiHolder.instance.release()
    }

    internal class CapturePreventerApi : CaptureApi {
        override fun isInConf(): Boolean {
            return ConfStateHelper.instance.isInConf()
        }

        override fun isActiveAttendee(): Boolean {
            // A host gets false even while in the conference, and so does anyone whose leave is in
            // progress.
            return !ConfStateHelper.instance.isLeaving() && !HostRole.instance.isHost()
        }

        override fun isCaptureAllowed(): Boolean {
            return CaptureSettings.instance.isCaptureAllowed()
        }
    }
}
