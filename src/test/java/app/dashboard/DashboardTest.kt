/*
 * Seeds the test backend with one student's course access, video progress and a submitted exam
 * attempt, then starts MainActivity and checks what the dashboard shows from that data. It waits
 * once for the course count before reading the other views. It ends by clicking the first
 * continue-learning row and checking the intent that click starts.
 */
package app.dashboard

import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.features.ui.courses.CourseDetailActivity
import com.garrabex.features.ui.main.MainActivity
import com.garrabex.features.ui.main.grantAccess
import com.garrabex.features.ui.main.newSignedInStudent
import com.garrabex.features.ui.main.saveProgress
import com.google.gson.JsonObject
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.Store
import testsupport.TestBackend

/** The dashboard, the main screen's first section, with figures the server works out from the student's own data. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    companion object {
        /**
         * Starts the test backend once for the whole class, before any activity asks it for data.
         */
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    // The manifest's Picasso provider, which Robolectric does not start by itself.
    @Before fun picasso() { Robolectric.setupContentProvider(PicassoProvider::class.java) }

    private fun TextView.str() = text.toString()

    @Test fun figuresOfTheStudentsLearningAndACourseOpensItsScreen() {
        // The helpers create the student, grant access to course c-102 and store progress for 1101
        // on that course, all before any screen starts.
        val student = newSignedInStudent("dashboard@example.com")
        grantAccess(student, "c-102")
        saveProgress(student, 1101, "c-102", at = 1200.0, length = 1200.0, watched = 7200.0)
        // The attempt goes straight into the server's examAttempts table with no name of its own,
        // so the exam name checked later comes from the record for e-302.
        TestBackend.server.store().table("examAttempts").add(JsonObject().apply {
            addProperty("id", "ea-dashboard")
            addProperty("userId", student["id"].asString)
            addProperty("examId", "e-302")
            addProperty("status", "Submitted")
            addProperty("submittedAt", Store.now())
            addProperty("percentage", 80)
            addProperty("isPassed", true)
        })

        val app = ApplicationProvider.getApplicationContext<Application>()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        val stats = main.findViewById<ViewGroup>(R.id.statCourses)
        // Backend replies arrive asynchronously, so the test polls until the course count reads 1.
        // The assertions after it read the screen without waiting again.
        TestBackend.waitUntil { stats.findViewById<TextView>(R.id.valueText).str() == "1" }
        assertEquals("Welcome back, Test!", main.findViewById<TextView>(R.id.welcomeText).str())
        // The 7200.0 passed as watched is expected to appear as 2h.
        assertEquals("2h", main.findViewById<ViewGroup>(R.id.statWatchTime).findViewById<TextView>(R.id.valueText).str())
        assertEquals("1", main.findViewById<ViewGroup>(R.id.statStreak).findViewById<TextView>(R.id.valueText).str())
        assertEquals("80%", main.findViewById<ViewGroup>(R.id.statScore).findViewById<TextView>(R.id.valueText).str())
        assertEquals("1", main.findViewById<TextView>(R.id.examsPassedText).str())

        val exams = main.findViewById<ViewGroup>(R.id.recentExamsContainer)
        assertEquals("Kotlin final exam", exams.getChildAt(0).findViewById<TextView>(R.id.examNameText).str())
        val activity = main.findViewById<ViewGroup>(R.id.recentActivityContainer)
        // Any child may match, so the test does not depend on where the entry sits in the list.
        assertTrue((0 until activity.childCount).any {
            activity.getChildAt(it).findViewById<TextView>(R.id.activityText).str() == "Completed Kotlin final exam with 80%"
        })

        // Watched video and passed exam: 2 of the course's 5 contents.
        val course = main.findViewById<ViewGroup>(R.id.continueLearningContainer).getChildAt(0)
        assertEquals("Kotlin in Depth", course.findViewById<TextView>(R.id.courseTitleText).str())
        assertEquals("40%", course.findViewById<TextView>(R.id.progressLabel).str())
        course.performClick()
        // nextStartedActivity returns the intent the click started. Robolectric does not launch
        // CourseDetailActivity, so only the intent is checked.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, opened.component?.className)
        assertEquals("c-102", opened.getStringExtra("extra_course_id_or_slug"))
    }
}
