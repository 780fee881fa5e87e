/*
 * Checks the course screen against the test backend. It signs the student in with a course, opens
 * that course by its slug, and checks the titles of the rows shown. It then checks that the
 * content search filters lessons across sections and that clearing it restores the list. Last, it
 * checks that tapping a PDF lesson starts the PDF viewer with the content's numeric id and the
 * course's id. texts() reads a section header's title, or the content title for any other row, so
 * the expected lists mix both in display order.
 */
package com.garrabex.features.ui.courses

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.features.ui.player.PdfViewerActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ContentAccess
import testsupport.TestBackend

/** The course screen against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class CourseDetailTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A row without a section title is taken to be a content row, so both kinds end up in one list
     * of titles.
     */
    private fun RecyclerView.texts(): List<String> = (0 until childCount).map {
        getChildAt(it).findViewById<TextView>(R.id.sectionTitle)?.text?.toString()
            ?: getChildAt(it).findViewById<TextView>(R.id.contentTitle).text.toString()
    }

    @Test fun listsSectionsAndContentsAndOpensAContentByType() {
        ContentAccess.signInWithCourse(app)
        // The course is opened by slug; the intent sent on later carries "c-101", so the screen
        // works out the course id itself.
        val intent = Intent(app, CourseDetailActivity::class.java).putExtra("extra_course_id_or_slug", "android-basics")
        val activity = Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.contentsRecyclerView)
        TestBackend.waitUntil { list.childCount > 0 }
        assertEquals("Android Basics", activity.findViewById<TextView>(R.id.courseTitle).text.toString())
        // The first section starts expanded; the second shows only its header.
        assertEquals(listOf("Getting started", "Welcome and setup", "Setup checklist", "Podcast: how apps run", "Practice"), list.texts())

        // The search keeps only matching lessons, whatever section they are in.
        activity.findViewById<TextView>(R.id.contentSearchInput).text = "quiz"
        TestBackend.waitUntil { list.texts() == listOf("Practice", "Basics quiz") }
        activity.findViewById<TextView>(R.id.contentSearchInput).text = ""
        // Clearing the search brings back the same five rows as before.
        TestBackend.waitUntil { list.childCount == 5 }

        // Index 2 is the third row in the restored list, a PDF lesson whose content id is 1002.
        list.getChildAt(2).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, next.component?.className)
        assertEquals(1002, next.getIntExtra("extra_course_content_id", -1))
        assertEquals("c-101", next.getStringExtra("extra_course_id"))
    }
}
