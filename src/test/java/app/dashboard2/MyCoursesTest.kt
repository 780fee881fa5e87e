/*
 * Robolectric tests of the main screen opened on its "my_courses" section, run against the
 * in-process test backend. Each test signs in a fresh student, seeds course-access and progress
 * rows through the helpers, and opens MainActivity. Loads and actions reach the backend
 * asynchronously, so the tests poll with TestBackend.waitUntil before reading views. Assertions
 * check both what the screen shows and the store rows that the screen's actions change, such as an
 * access status or an issued certificate.
 */
package app.dashboard2

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.ui.courses.CourseDetailActivity
import com.garrabex.features.ui.main.MainActivity
import com.garrabex.features.ui.main.courseCard
import com.garrabex.features.ui.main.grantAccess
import com.garrabex.features.ui.main.newSignedInStudent
import com.garrabex.features.ui.main.saveProgress
import com.google.gson.JsonNull
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestBackend

/** My courses: the student's course accesses, with activation, certificates and the rules a course opens by. */
@RunWith(RobolectricTestRunner::class)
class MyCoursesTest {
    /**
     * Static, so JUnit calls it once for the whole class before any test. Every test here relies
     * on the backend already answering.
     */
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * A getter, not a stored value, so each use reads TestBackend.server.store() at that moment.
     */
    private val store get() = TestBackend.server.store()

    /**
     * Registers Picasso's content provider before every test so the image loading in course cards
     * has its instance set up.
     */
    @Before fun picasso() { Robolectric.setupContentProvider(PicassoProvider::class.java) }

    /**
     * setup() takes the activity through create, start and resume. The extra selects the courses
     * section, so its first load is already requested when this returns.
     */
    private fun openMyCourses(): MainActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(app, MainActivity::class.java).putExtra("extra_select_nav", "my_courses")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * The id names a stat tile's container, and each tile has its own valueText child. Searching
     * inside the container keeps the four tiles apart.
     */
    private fun MainActivity.stat(id: Int) = findViewById<ViewGroup>(id).findViewById<TextView>(R.id.valueText).text.toString()

    @Test fun coursesWithStatsSearchActivationAndCertificate() {
        val student = newSignedInStudent("mycourses@example.com")
        // The returned row is read again after activation, so it has to be the same object the
        // backend changes.
        val assigned = grantAccess(student, "c-103", status = "Assigned")
        grantAccess(student, "c-101") { addProperty("enableCertificate", true) }
        // Both videos watched and the PDF and link opened: 4 of 5 contents, past the 70 % a certificate needs.
        saveProgress(student, 1001, "c-101", at = 600.0, length = 600.0, watched = 600.0)
        saveProgress(student, 1002, "c-101", at = 0.0, length = 0.0, watched = 0.0)
        saveProgress(student, 1003, "c-101", at = 900.0, length = 900.0, watched = 900.0)
        saveProgress(student, 1004, "c-101", at = 0.0, length = 0.0, watched = 0.0)

        val main = openMyCourses()
        // The total is polled first because every count fills in from the same list reply. Of the
        // 2 accesses, c-103 is Assigned and counts as not activated, and c-101 counts as active.
        TestBackend.waitUntil { main.stat(R.id.statTotal) == "2" }
        assertEquals("1", main.stat(R.id.statActive))
        assertEquals("1", main.stat(R.id.statNotActivated))
        assertEquals("0", main.stat(R.id.statExpired))

        val search = main.findViewById<TextView>(R.id.searchInput)
        search.text = "interview"
        // The search runs on the keyboard's search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search filters the list as its answer arrives.
        TestBackend.waitUntil { main.findViewById<RecyclerView>(R.id.myCoursesRecyclerView).adapter!!.itemCount == 1 }
        val interview = main.courseCard("Interview Preparation")
        assertEquals("Not activated", interview.findViewById<TextView>(R.id.statusBadge).text.toString())

        // Activating first shows a confirmation dialog, and only its positive button sends the
        // request.
        interview.findViewById<View>(R.id.activateButton).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the reply, the active count rises from 1 to 2 and the stored row's status is
        // changed in place.
        TestBackend.waitUntil { main.stat(R.id.statActive) == "2" }
        assertEquals("Active", assigned["status"].asString)
        assertEquals("Course activated.", ShadowToast.getTextOfLatestToast())

        search.text = ""
        // An empty query sent the same way brings the whole list back, so the Android Basics card
        // can be found again.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val basics = main.courseCard("Android Basics")
        // 4 of 5 contents gives 80%, which is above the 70% the certificate button needs.
        assertEquals("80% complete", basics.findViewById<TextView>(R.id.progressLabel).text.toString())
        val certificate = basics.findViewById<TextView>(R.id.certificateButton)
        assertEquals(View.VISIBLE, certificate.visibility)
        assertEquals("Get certificate", certificate.text.toString())
        certificate.performClick()
        var opened: Intent? = null
        // Robolectric's nextStartedActivity removes the intent it returns, so it is kept through
        // also on the poll that finds it. The certificate is issued on the server before the view
        // intent starts.
        TestBackend.waitUntil { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        // The backend stores one certificate row for this user, and its url must be the page the
        // intent opens.
        val issued = store.find("certificates", "userId", student["id"].asString)
        assertEquals(issued["url"].asString, opened!!.dataString)
    }

    // After a failed load, a later load with no courses shows the empty message again, not the old error.
    @Test fun aSuccessfulLoadAfterAFailureClearsTheErrorFromTheEmptyLabel() {
        val student = newSignedInStudent("reloaded@example.com")
        // A row the server cannot read makes the list request fail with a server error.
        val broken = grantAccess(student, "c-101") { add("courseId", JsonNull.INSTANCE) }
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The controller is kept, not just the activity, so the test can pause and resume the same
        // screen later.
        val screen = Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("extra_select_nav", "my_courses"),
        ).setup()
        val main = screen.get()
        val empty = main.findViewById<TextView>(R.id.emptyText)
        // The screen loads twice on opening: both requests are answered before the row is mended, so no failed reply
        // can land after the reload's.
        TestBackend.waitUntil {
            // The label must show the server error, and OkHttp's dispatcher must have no call
            // still running, before the row is mended.
            empty.visibility == View.VISIBLE && empty.text.startsWith("Server error") &&
                NetworkModule.getHttpClient().dispatcher.runningCallsCount() == 0
        }

        // The row is removed while holding the store's lock, because requests are answered away
        // from the test thread.
        synchronized(store) { store.table("courseAccesses").remove(broken) }
        // Pausing and resuming makes the screen load the list again. This second load now succeeds
        // with zero courses.
        screen.pause().resume()
        TestBackend.waitUntil { empty.visibility == View.VISIBLE && empty.text.toString() == "You have no courses yet." }
    }

    @Test fun aCourseOpensOnlyWhenItsOwnRulesAllow() {
        val student = newSignedInStudent("openrules@example.com")
        // An Assigned access is not yet activated, so opening it is refused.
        grantAccess(student, "c-101", status = "Assigned")
        // The device list is shown back with each entry capitalised: "web, ios" becomes "Web,
        // Ios".
        grantAccess(student, "c-102") { addProperty("allowedDevices", "web, ios") }
        grantAccess(student, "c-103") {
            // A 1 hour limit is 3600 seconds, and 3600 seconds already used leaves no watch time.
            addProperty("totalAllowedDurationHours", 1.0)
            addProperty("totalAccessTime", 3600.0)
        }
        val main = openMyCourses()

        main.courseCard("Android Basics").performClick()
        assertEquals("Activate this course before opening it.", ShadowToast.getTextOfLatestToast())
        main.courseCard("Kotlin in Depth").performClick()
        assertEquals("This course is available on Web, Ios only.", ShadowToast.getTextOfLatestToast())
        main.courseCard("Interview Preparation").performClick()
        assertEquals("You have used all the watch time of this course.", ShadowToast.getTextOfLatestToast())
        // None of the three refused clicks started a screen. nextStartedActivity returns null when
        // nothing is queued.
        assertNull(shadowOf(main).nextStartedActivity)

        // With watch time left the same course opens its screen.
        store.table("courseAccesses").map { it.asJsonObject }
            .first { it["userId"].asString == student["id"].asString && it["courseId"].asString == "c-103" }
            .addProperty("totalAccessTime", 1800.0)
        // A new screen is opened because the first one still holds the accesses it loaded. 1800 of
        // 3600 seconds used leaves half the time.
        val again = openMyCourses()
        again.courseCard("Interview Preparation").performClick()
        val opened = shadowOf(again).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, opened.component?.className)
        // The detail screen gets the course id through the extra_course_id_or_slug extra.
        assertEquals("c-103", opened.getStringExtra("extra_course_id_or_slug"))
    }
}
