/*
 * Plays video content 1001 of course c-101 against the backend's playback leases, which are
 * matched to the course access by userCourseAccessId. The tests check that a playing device holds
 * one Active lease and checks it in once on exit. They also check the header and discussion
 * titles, that saved progress is where a reopened player starts, and that a lease held by another
 * device brings up a dialog whose confirmation releases that lease. The first three tests close
 * the player and wait for the lease to be checked in before they end.
 */
package com.garrabex.features.ui.player

import android.app.Application
import android.content.Intent
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.features.ui.discussion.DiscussionActivity
import com.google.gson.JsonObject
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ContentAccess
import testsupport.ShadowClockedAudioTrack
import testsupport.TestBackend

/** Watching a video: the playback lease against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowClockedAudioTrack::class])
class VideoPlayerTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store get() = TestBackend.server.store()

    /**
     * Returns the store's own row objects, not copies, so a row read earlier shows later server
     * changes; the first test relies on this.
     */
    private fun leases(accessId: Long): List<JsonObject> = synchronized(store) {
        store.table("playbackLeases").map { it.asJsonObject }.filter { it["userCourseAccessId"].asLong == accessId }
    }

    /** Opens the player on the lesson "Welcome and setup" of course c-101. */
    private fun openWelcomeLesson() = Robolectric.buildActivity(
        VideoPlayerActivity::class.java,
        Intent(app, VideoPlayerActivity::class.java)
            .putExtra("extra_course_content_id", 1001)
            .putExtra("extra_course_id", "c-101")
            .putExtra("extra_title", "Welcome and setup"),
    ).setup()

    @Test fun acquiresALeaseAndChecksInOnceOnExit() {
        val access = ContentAccess.signInWithCourse(app)
        val controller = openWelcomeLesson()
        // The player starts once the stream token has given this device the lease.
        val playerView = controller.get().findViewById<PlayerView>(R.id.playerView)
        TestBackend.waitUntil { playerView.player != null }
        // single throws unless exactly one lease of this access is Active.
        val lease = leases(access["id"].asLong).single { it["status"].asString == "Active" }
        assertEquals(ContentAccess.DEVICE, lease["deviceId"].asString)

        // Leaving stops the player (release) and then destroys it (release again): one check-in.
        controller.pause().stop().destroy()
        // lease is the live row, so the wait sees the server's check-in; the 300 ms sleep then
        // gives a second check-in time to land before the count of 1 is asserted.
        TestBackend.waitUntil { synchronized(store) { lease.has("checkins") } }
        Thread.sleep(300)
        synchronized(store) {
            assertEquals("CheckedIn", lease["status"].asString)
            assertEquals(1, lease["checkins"].asInt)
        }
    }

    // The header names the course and the lesson title field the lesson; the discussion opens under the course's title.
    @Test fun titlesShowTheLessonAndItsCourseAndTheDiscussionTakesTheCourseTitle() {
        val access = ContentAccess.signInWithCourse(app)
        val controller = openWelcomeLesson()
        val activity = controller.get()
        // Reads the view's text at each call, so waits see fresh values.
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        val playerView = activity.findViewById<PlayerView>(R.id.playerView)
        // Waits for both the player and the lesson header to be filled before clicking the tab.
        TestBackend.waitUntil { playerView.player != null && text(R.id.headerLessonTitle).isNotEmpty() }
        activity.findViewById<View>(R.id.tabDiscussion).performClick()
        // Robolectric records the started intent instead of opening the discussion screen.
        val opened = shadowOf(activity).nextStartedActivity
        // Leaving first, so the lease is checked in whatever the checks below find.
        controller.pause().stop().destroy()
        TestBackend.waitUntil { leases(access["id"].asLong).none { it["status"].asString == "Active" } }

        // The views keep their text after teardown, so the titles are checked after leaving.
        assertEquals("Android Basics", text(R.id.headerCourseTitle))
        assertEquals("Welcome and setup", text(R.id.headerLessonTitle))
        assertEquals("Welcome and setup", text(R.id.lessonTitle))
        assertEquals(DiscussionActivity::class.java.name, opened.component?.className)
        // The discussion gets the course title, not the lesson title.
        assertEquals("Android Basics", opened.getStringExtra("extra_title"))
    }

    @Test fun watchProgressReachesTheBackendAndAReopenedVideoResumesThere() {
        val access = ContentAccess.signInWithCourse(app)
        val intent = Intent(app, VideoPlayerActivity::class.java)
            .putExtra("extra_course_content_id", 1001)
            .putExtra("extra_course_id", "c-101")
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        // The player's own thread and the 5 s heartbeat run on the test clock, so the clock moves while waiting.
        fun saved() = synchronized(store) {
            // The latest progress row for 1001 with elapsed time above zero, or null if there is
            // none yet.
            store.table("progress").map { it.asJsonObject }.lastOrNull { it["courseContentId"].asInt == 1001 && it["elapsedSeconds"].asDouble > 0 }
        }
        TestBackend.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            saved() != null
        }
        controller.pause().stop().destroy()
        // currentTime is in seconds and is read after the player is closed; the reopened player
        // must start at or after it.
        val at = saved()!!["currentTime"].asDouble
        assertEquals("c-101", saved()!!["courseId"].asString)
        // At least one second of play must have been saved.
        assertTrue(at >= 1.0)

        val again = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val playerView = again.get().findViewById<PlayerView>(R.id.playerView)
        TestBackend.waitUntil { playerView.player != null }
        // Position is in milliseconds and at is truncated to whole seconds: for at = 3.7 the
        // minimum is 3000 ms.
        assertTrue(playerView.player!!.currentPosition >= at.toInt() * 1000L)
        again.pause().stop().destroy()
        TestBackend.waitUntil { leases(access["id"].asLong).none { it["status"].asString == "Active" } }
    }

    @Test fun aLeaseHeldByAnotherDeviceOffersToPlayHere() {
        val access = ContentAccess.signInWithCourse(app)
        // An Active lease of another device on the same access, with its heartbeat at the current
        // instant, added under the store's lock.
        val other = JsonObject().apply {
            synchronized(store) {
                addProperty("id", store.nextId("playbackLeases", "id"))
                add("userCourseAccessId", access["id"])
                addProperty("deviceId", "web-7f3a")
                addProperty("status", "Active")
                addProperty("lastHeartbeatAt", java.time.Instant.now().toString())
                store.table("playbackLeases").add(this)
            }
        }
        val intent = Intent(app, VideoPlayerActivity::class.java)
            .putExtra("extra_course_content_id", 1001)
            .putExtra("extra_course_id", "c-101")
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        TestBackend.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // If the message view is missing, ?.text.toString() gives "null", which fails the
        // comparison.
        assertEquals("This course is playing on Chrome on Windows.", dialog.findViewById<TextView>(android.R.id.message)?.text.toString())

        // Confirming lets this device play; the player is then expected to start.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val playerView = activity.findViewById<PlayerView>(R.id.playerView)
        TestBackend.waitUntil { playerView.player != null }
        // other is the row object added to the table, so its status shows the server's change to
        // Released.
        synchronized(store) { assertEquals("Released", other["status"].asString) }
    }
}
