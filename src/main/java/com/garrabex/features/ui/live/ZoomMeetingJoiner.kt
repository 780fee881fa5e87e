package com.garrabex.features.ui.live

import com.garrabex.core.remote.runSafely
import com.garrabex.core.remote.NetworkModule

import android.app.Activity
import android.util.Log

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParam4WithoutLogin
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingParameter
import us.zoom.sdk.MeetingService
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener

/**
 * Launches the Zoom Meeting SDK from inside a normal (non-Zoom) Activity.
 *
 * The flow is:
 *
 *  1. fetch a meeting JWT,
 *  2. initialize the singleton [ZoomSDK] once, with that JWT,
 *  3. join the meeting via [us.zoom.sdk.MeetingService].
 */
class ZoomMeetingJoiner(private val activity: Activity) {

    private val logTag = "ZoomSession"

    /**
     * Fetches a meeting JWT and an access token, initialises the Zoom SDK, joins, and —
     * if an attendance key was given — closes that attendance session when the SDK
     * reports the meeting is over. Errors are reported through [onResult].
     */
    suspend fun joinClass(
        meetingNo: String,
        password: String?,
        displayName: String?,
        attendanceKey: String?,
        onResult: (error: String?) -> Unit
    ) {
        // A missing JWT stops the flow before the SDK is touched.
        val token = withContext(Dispatchers.IO) { ZoomTokenProvider.fetchJwt(meetingNo) }
        if (token == null) {
            onResult("Couldn't get permission from Zoom to join this class. Please try again.")
            return
        }

        val zoom = ZoomSDK.getInstance()

        // Initialise the SDK only once.
        if (!zoom.isInitialized) {
            // The JWT is used only for this first initialisation. On later calls the SDK is
            // already initialised, so a freshly fetched JWT goes unused.
            val initError = initializeSdk(zoom, token)
            if (initError != null) {
                onResult(initError)
                return
            }
        }

        // Access token for joining without a Zoom sign-in; may be null.
        val zoomAccessToken = withContext(Dispatchers.IO) { ZoomTokenProvider.fetchAccessToken() }
        joinMeeting(zoom, meetingNo, password, displayName, zoomAccessToken, attendanceKey, onResult)
    }

    /** Suspends until the SDK init callback fires; returns an error string or null on success. */
    private suspend fun initializeSdk(zoom: ZoomSDK, jwtToken: String): String? =
        suspendCancellableCoroutine { cont ->
            val params = ZoomSDKInitParams().apply {
                this.jwtToken = jwtToken
                enableLog = true // SDK diagnostic log
            }
            // ZoomSDK is a process-wide singleton, so it gets the application context rather than
            // this Activity.
            zoom.initialize(activity.applicationContext, InitializeListener(cont), params)
        }

    private fun joinMeeting(
        zoom: ZoomSDK,
        meetingNo: String,
        password: String?,
        displayName: String?,
        zoomAccessToken: String?,
        attendanceKey: String?,
        onResult: (String?) -> Unit
    ) {
        val meetingService = zoom.meetingService
        if (meetingService == null) {
            onResult("Zoom isn't ready on this device.")
            return
        }

        val opts = JoinMeetingOptions().apply {
            // Lock down the in-meeting UI: no inviting, sharing or recording.
            no_invite = true          // hide the "Invite" option in the meeting
            no_share = true           // hide sharing
            no_driving_mode = true
            no_record = true          // no recording
            no_titlebar = true        // no titlebar
            invite_options = 0
            meeting_views_options = 112
        }

        // Also hide the meeting-link surfaces directly.
        val uiService = zoom.zoomUIService
        val settingsHelper = zoom.meetingSettingsHelper
        Log.d(logTag, "lockdown: uiService=${uiService != null} settingsHelper=${settingsHelper != null}")
        // These lockdown calls are best-effort. Any Throwable is logged so it cannot stop the
        // join.
        try { uiService?.hideMeetingInviteUrl(true) } catch (e: Throwable) { Log.w(logTag, "hideMeetingInviteUrl failed: ${e.message}") }
        try { settingsHelper?.disableCopyMeetingUrl(true) } catch (e: Throwable) { Log.w(logTag, "disableCopyMeetingUrl failed: ${e.message}") }

        // With an access token, join without a Zoom login; otherwise join with plain params.
        val name = if (displayName.isNullOrBlank()) "Student" else displayName
        // An empty token is treated the same as null, so the join falls back to the plain params.
        val result = if (!zoomAccessToken.isNullOrEmpty()) {
            meetingService.joinMeetingWithParams(activity, JoinMeetingParam4WithoutLogin().apply {
                this.meetingNo = meetingNo
                this.displayName = name
                // The password is set only when non-empty. Otherwise the params field keeps its
                // default.
                if (!password.isNullOrEmpty()) this.password = password
                this.zoomAccessToken = zoomAccessToken
            }, opts)
        } else {
            meetingService.joinMeetingWithParams(activity, JoinMeetingParams().apply {
                this.meetingNo = meetingNo
                this.displayName = name
                if (!password.isNullOrEmpty()) this.password = password
            }, opts)
        }

        // Zero means the join request was accepted. Attendance is only watched after a successful
        // join, so a failed join never closes a session.
        if (result != 0) {
            onResult("Zoom couldn't join this class (code $result).")
        } else if (attendanceKey != null) {
            // Close attendance once the meeting ends.
            watchAttendanceEnd(attendanceKey)
        }
    }

    /**
     * Sets a one-shot listener on the meeting SDK that ends the attendance session
     * when the meeting reaches a terminal state (disconnecting/idle/ended/failed);
     * a poll of [MeetingService.getMeetingStatus] covers the case where the callback
     * doesn't fire. Guarded so it closes at most once.
     */
    private fun watchAttendanceEnd(attendanceKey: String) {
        val service = ZoomSDK.getInstance().meetingService
        if (service == null) {
            Log.w(logTag, "no meetingService — attendance leave cannot be watched for $attendanceKey")
            return
        }
        val ended = AtomicBoolean(false)
        val listener = object : MeetingServiceListener {
            override fun onMeetingParameterNotification(p0: MeetingParameter?) {}
            override fun onMeetingStatusChanged(status: MeetingStatus?, err: Int, detail: Int) {
                when (status) {
                    MeetingStatus.MEETING_STATUS_DISCONNECTING,
                    MeetingStatus.MEETING_STATUS_IDLE,
                    MeetingStatus.MEETING_STATUS_ENDED,
                    MeetingStatus.MEETING_STATUS_FAILED -> {
                        // The listener is removed first so later terminal statuses do not trigger
                        // it again. The AtomicBoolean still guards the close.
                        service.removeListener(this)
                        endAttendance(ended, attendanceKey, "status $status")
                    }
                    else -> Unit // still in the meeting
                }
            }
        }
        service.addListener(listener)
        // Fallback poll: wait up to two minutes for the meeting to leave IDLE;
        // after that, IDLE again means the meeting ended.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            var waited = 0L
            // This waits at most 60 checks of 2 s each (120 000 ms) for the meeting to move off
            // IDLE.
            while (waited < 120_000 && service.meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
                delay(2_000); waited += 2_000
            }
            // If the status is still IDLE after the wait, the meeting is treated as never started.
            // The attendance session is deliberately left open.
            if (service.meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
                service.removeListener(listener)
                Log.d(logTag, "meeting never started — leaving attendance open for $attendanceKey")
                return@launch
            }
            // Once the meeting has left IDLE, a return to IDLE is taken as the meeting being over.
            // This loop has no time limit.
            while (service.meetingStatus != MeetingStatus.MEETING_STATUS_IDLE) delay(2_000)
            service.removeListener(listener)
            endAttendance(ended, attendanceKey, "polled idle")
        }
    }

    /** Marks the attendance session ended on the backend, exactly once. */
    private fun endAttendance(ended: AtomicBoolean, attendanceKey: String, reason: String) {
        // The status listener and the fallback poll can both reach this point. compareAndSet lets
        // only the first caller send leaveLiveSession.
        if (!ended.compareAndSet(false, true)) return
        Log.d(logTag, "meeting ended ($reason) — closing attendance for $attendanceKey")
        // A fresh scope, not tied to the Activity, lets the leave call run after the screen is
        // gone. Failures are left to runSafely.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            runSafely { NetworkModule.api.leaveLiveSession(attendanceKey) }
        }
    }

    // Pure URL parsing, free of Android and SDK types.
    companion object MeetingUrlParser {
        /**
         * Pulls the meeting number (and optional passcode) out of a pasted Zoom meeting
         * URL.
         *
         * Handles shapes such as:
         *  - https://zoom.us/j/12345678901?pwd=AbCd
         *  - https://us04web.zoom.us/s/12345678901?pwd=AbCd
         *
         * Returns (meetingNo, passcode/null) or null if no meeting id can be found.
         */
        fun parseMeetingUrl(url: String?): Pair<String, String?>? {
            // A null, empty or whitespace-only input returns null.
            val trimmed = url?.trim().orEmpty()
            if (trimmed.isEmpty()) return null

            // Meeting number: the digits right after /j/, /s/ or /w/ in the path.
            val number = Regex("""/[jws]/(\d{9,12})""")
                .find(trimmed)
                ?.groupValues
                ?.get(1)
                ?: return null

            // Passcode: ?pwd=... or &pwd=... in the query string.
            val passcode = Regex("""[?&]pwd=([^&#]+)""")
                .find(trimmed)
                ?.groupValues
                ?.get(1)

            return number to passcode
        }
    }

    private class InitializeListener(
        private val continuation: CancellableContinuation<String?>
    ) : ZoomSDKInitializeListener {
        override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
            // A continuation may be resumed only once. Both callbacks check isActive, so whichever
            // fires second, and any callback after cancellation, is ignored.
            if (!continuation.isActive) return
            if (errorCode == 0) {
                continuation.resume(null)
            } else {
                continuation.resume("Zoom couldn't start (code $errorCode/$internalErrorCode).")
            }
        }

        override fun onZoomAuthIdentityExpired() {
            // If the identity expires before an init result arrives, the suspended init resolves
            // with this message.
            if (continuation.isActive) continuation.resume("Zoom sign-in expired. Please try joining again.")
        }
    }
}
