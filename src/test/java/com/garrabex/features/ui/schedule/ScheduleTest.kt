/*
 * Drives the schedule screen the way a student reaches it. The test signs in a student with access
 * to two courses, opens the main screen, taps the drawer's Schedule row, and builds the schedule
 * activity from the intent that tap recorded. It then waits on the backend for session cards and
 * checks the upcoming tab's titles, badges and join button. Finally it switches to the
 * all-sessions tab and checks an ended session.
 */
package com.garrabex.features.ui.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garrabex.app.R
import com.garrabex.features.ui.main.MainActivity
import com.garrabex.features.ui.main.grantAccess
import com.garrabex.features.ui.main.newSignedInStudent
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend

/** The schedule of live classes, opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    companion object {
        /**
         * Starts the shared test backend once, before any test in the class; the session cards are
         * loaded from it.
         */
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * Only children that hold a titleText view count as cards, so any other child of the container
     * stays out of the counts and lookups below.
     */
    private fun ScheduleActivity.cards(): List<View> {
        val container = findViewById<ViewGroup>(R.id.sessionsContainer)
        return (0 until container.childCount).map { container.getChildAt(it) }.filter { it.findViewById<View>(R.id.titleText) != null }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun upcomingSessionsAndAllSessionsOfTheStudentsCourses() {
        // Robolectric does not create manifest providers, so the Picasso provider is set up by
        // hand before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val student = newSignedInStudent("schedule@example.com")
        grantAccess(student, "c-102")
        grantAccess(student, "c-103")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rows = main.findViewById<ViewGroup>(R.id.navItemsContainer)
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == "Schedule" }.performClick()
        // The drawer tap only records the start request; building the schedule screen from that
        // recorded intent gives it the same extras.
        val started = shadowOf(main).nextStartedActivity
        val schedule = Robolectric.buildActivity(ScheduleActivity::class.java, started).setup().get()

        // Cards arrive asynchronously from the backend, so the test polls before reading them.
        TestBackend.waitUntil { schedule.cards().isNotEmpty() }
        // Cards are keyed by title, so the set comparison below checks which three sessions the
        // upcoming tab shows, in any order.
        val upcoming = schedule.cards().associateBy { it.text(R.id.titleText) }
        assertEquals(setOf("Mock interview, live", "Interview clinic", "Live Q&A: coroutines"), upcoming.keys)
        val scheduled = upcoming.getValue("Live Q&A: coroutines")
        assertEquals("Scheduled", scheduled.text(R.id.badgeText))
        assertEquals("YouTube · 60 min · Live and exam", scheduled.text(R.id.metaText))
        val live = upcoming.getValue("Interview clinic")
        assertEquals("🔴 Live", live.text(R.id.badgeText))
        assertEquals("Join now", live.text(R.id.joinButton))
        assertTrue(live.findViewById<View>(R.id.joinButton).isEnabled)

        // The All tab adds past sessions: three upcoming cards plus one ended card make the four
        // waited for below.
        schedule.findViewById<View>(R.id.tabAll).performClick()
        TestBackend.waitUntil { schedule.cards().size == 4 }
        val ended = schedule.cards().first { it.text(R.id.titleText) == "Weekly review" }
        assertEquals("Ended", ended.text(R.id.badgeText))
        assertEquals("Every Monday", ended.text(R.id.recurrenceText))
        // An ended session has its join button removed from the layout, not merely disabled.
        assertEquals(View.GONE, ended.findViewById<View>(R.id.joinButton).visibility)
    }
}
