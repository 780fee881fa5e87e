/*
 * Covers joining and leaving two live lessons. Content 1203 leads to a streamed session with
 * attendance rows for ls-403, and content 1204 leads to a meeting with rows for ls-404. joinIntent
 * builds the lesson extras, and attendance returns a copy of the latest attendance row for a
 * session, read under the store lock. settle gives late leave reports time to arrive, so the
 * asserted leaveReports count of 1 means exactly one report. ComposeDispatch is reset and a
 * student is signed in before each test.
 */
package com.garrabex.features.ui.live

import testsupport.ComposeDispatch
import android.content.Intent
import android.os.Looper
import android.view.View
import com.garrabex.app.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK

/** The live class jobs: join a streamed session or a meeting, and leave; against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class LiveSessionTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val store get() = TestBackend.server.store()

    @Before fun signIn() = TestBackend.signInAsStudent()

    /** The intent the schedule's join button sends for a session's lesson. */
    private fun joinIntent(courseContentId: Int, title: String) = Intent()
        .putExtra("extra_course_content_id", courseContentId)
        .putExtra("extra_title", title)

    private fun attendance(sessionId: String): JsonObject? = synchronized(store) {
        // deepCopy gives a snapshot, so each assertion reads the values at call time rather than a
        // row the server may change meanwhile.
        store.table("liveAttendance").map { it.asJsonObject }.lastOrNull { it["liveSessionId"].asString == sessionId }?.deepCopy()
    }

    /** Lets a leave that is (wrongly) sent twice arrive before counting. */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    @Test fun aStreamedSessionPlaysItsStreamAndLeavesOnceWhenClosed() {
        val controller = Robolectric.buildActivity(LiveSessionActivity::class.java, joinIntent(1203, "Mock interview, live")).setup()
        val activity = controller.get()
        TestBackend.waitUntil { activity.findViewById<View>(R.id.playerView).visibility == View.VISIBLE }
        val joined = attendance("ls-403")!!
        assertEquals("stream", joined["kind"].asString)
        assertTrue(joined["leftAt"].isJsonNull)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.chatToggleButton).visibility)

        // Back press followed by the full lifecycle teardown; both paths run, yet exactly one
        // leave report is expected.
        activity.onBackPressedDispatcher.onBackPressed()
        controller.pause().stop().destroy()
        // Waits for the first leave report, then settles, then counts, so a second report would
        // show up as 2.
        TestBackend.waitUntil { attendance("ls-403")!!["leaveReports"].asInt > 0 }
        settle()
        assertTrue(activity.isFinishing)
        assertEquals(1, attendance("ls-403")!!["leaveReports"].asInt)
        assertFalse(attendance("ls-403")!!["leftAt"].isJsonNull)
    }

    @Test fun aMeetingIsJoinedThroughTheSdkAndLeftWhenTheMeetingEnds() {
        val activity = Robolectric.buildActivity(LiveSessionActivity::class.java, joinIntent(1204, "Interview clinic")).setup().get()
        // The safe call covers meetingService being null before the SDK is ready.
        TestBackend.waitUntil { ZoomSDK.getInstance().meetingService?.meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING }
        // The activity is finishing once the meeting is joined, while attendance stays open
        // (leftAt null) until the meeting ends.
        assertTrue(activity.isFinishing)
        assertEquals("meeting", attendance("ls-404")!!["kind"].asString)
        assertTrue(attendance("ls-404")!!["leftAt"].isJsonNull)

        // Ending the meeting through the SDK, not through the activity, must still close
        // attendance with one leave report.
        ZoomSDK.getInstance().meetingService.leaveMeeting()
        TestBackend.waitUntil { !attendance("ls-404")!!["leftAt"].isJsonNull }
        settle()
        assertEquals(1, attendance("ls-404")!!["leaveReports"].asInt)
    }
}
