/*
 * Walks the exam screens as a student uses them, against the test backend. It covers the info
 * screen and its Start button, answering and moving through an attempt, the countdown across a
 * restart, the result screen and the reports list. Attempts are started either by tapping Start or
 * directly through the app's API client. Screen-to-screen navigation is followed through the
 * intents Robolectric records as started, and state is checked both on screen and in the backend's
 * stored attempts. The result and report tests share one submitted attempt, created on first use
 * and cached in the companion object.
 */
package exam

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garrabex.app.R
import com.garrabex.core.data.model.SaveAttemptAnswerRequest
import com.garrabex.core.data.model.StartCourseExamRequest
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.ui.exam.ExamAttemptActivity
import com.garrabex.features.ui.exam.ExamInfoActivity
import com.garrabex.features.ui.exam.ExamReportsActivity
import com.garrabex.features.ui.exam.ExamResultActivity
import com.squareup.picasso.PicassoProvider
import exam.ui.ExamProgressStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.TestBackend

/** The exam jobs as the student meets them, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class ExamFlowTest {

    companion object {
        /** One submitted attempt of the basics quiz (q-1 right, q-2 wrong, q-3 skipped) for the result and report tests. */
        private var submitted: String? = null

        @BeforeClass
        @JvmStatic
        fun backend() {
            // One backend serves every test in the class and keeps their attempts in one store.
            TestBackend.start()
        }
    }

    /**
     * A getter, so every use asks for the current application context.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** A device creates the manifest's providers at start; Robolectric leaves that to the test. */
    @Before
    fun providers() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @Test
    fun examInfoShowsTheExamAndStartOpensTheAttempt() {
        TestBackend.signInAsStudent()
        val info = Robolectric.buildActivity(
            ExamInfoActivity::class.java,
            Intent(app, ExamInfoActivity::class.java).putExtra("extra_course_content_id", 1005),
        ).setup().get()
        // The exam name appearing marks the info load as finished; the other fields are read only
        // after that.
        TestBackend.waitUntil { text(info, R.id.examName) == "Basics quiz" }
        // Content 1005 is the three-question, three-mark quiz with no time limit; the timer test
        // uses content 1105 instead.
        assertEquals("3 questions · 3 marks · No time limit", text(info, R.id.examMeta))
        // Only the "of 3" ending is fixed, because other tests in this class start attempts of the
        // same quiz under the same default sign-in.
        assertTrue(text(info, R.id.examAttemptsUsed).endsWith("of 3"))

        info.findViewById<View>(R.id.startButton).performClick()
        val started = nextStarted(info)
        assertEquals(ExamAttemptActivity::class.java.name, started.component?.className)
        // The attempt exists before the attempt screen opens, so its id travels in the intent.
        assertFalse(started.getStringExtra("extra_attempt_id").isNullOrBlank())
        assertEquals(1005, started.getIntExtra("extra_course_content_id", -1))
        // The default is true, so the assertion also fails when the extra is missing, not only
        // when it is true.
        assertFalse(started.getBooleanExtra("extra_proctoring_enabled", true))
    }

    // A second quick tap on Start, while the first start request is out, opens no second attempt screen.
    @Test
    fun startTappedTwiceOpensOneAttempt() {
        // The count at the end filters stored attempts by user u-1003 and exam e-301 and expects
        // exactly one.
        TestBackend.signInAsStudent("omar@example.com")
        val info = Robolectric.buildActivity(
            ExamInfoActivity::class.java,
            Intent(app, ExamInfoActivity::class.java).putExtra("extra_course_content_id", 1005),
        ).setup().get()
        val start = info.findViewById<View>(R.id.startButton)
        // Start must be enabled before the first tap, because tap() sends real touch events, which
        // a disabled view ignores.
        TestBackend.waitUntil { text(info, R.id.examName) == "Basics quiz" && start.isEnabled }

        tap(start)
        // Runs the main-thread work queued by the first tap, so the second tap meets the screen's
        // state after its first click.
        shadowOf(Looper.getMainLooper()).idle()
        // This tap goes through dispatchTouchEvent, so it is dropped if the first click disabled
        // the button; performClick would not be dropped.
        tap(start)
        // The first tap opens exactly one attempt screen.
        assertEquals(ExamAttemptActivity::class.java.name, nextStarted(info).component?.className)
        // Give a second start answer time to arrive before checking none opened another screen.
        TestBackend.waitUntil { start.isEnabled }
        // Half a second of real time on top of the wait; idling the looper afterwards delivers
        // anything that arrived in the meantime.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // A second start would have queued a second intent here.
        assertNull(shadowOf(info).nextStartedActivity)
        val attempts = TestBackend.server.store().table("examAttempts").map { it.asJsonObject }
            .count { it["userId"].asString == "u-1003" && it["examId"].asString == "e-301" }
        // The backend store must hold exactly one attempt for this user and exam.
        assertEquals(1, attempts)
    }

    @Test
    fun answerMarkNavigateAndSubmitOpensTheResult() {
        TestBackend.signInAsStudent()
        // Starts the attempt through the API client, so the attempt screen is tested without the
        // info screen.
        val attemptId = start(1005)
        val exam = attemptScreen(attemptId, 1005).get()
        // The first question's text appearing marks the attempt as loaded.
        TestBackend.waitUntil { text(exam, R.id.questionText) == "Which file declares an app's activities?" }

        // Options are indexed from zero. In this trace, q1 gets option 1 and is marked for review,
        // q2 gets option 2, and q3 is answered and then cleared.
        option(exam, 1).performClick()
        exam.findViewById<View>(R.id.markReviewButton).performClick()
        exam.findViewById<View>(R.id.nextButton).performClick()
        assertEquals("Question 2 of 3", text(exam, R.id.questionCounter))
        option(exam, 2).performClick()

        val jump = exam.findViewById<EditText>(R.id.jumpToQuestionInput)
        jump.setText("3")
        // The jump field acts on the keyboard's Go action, not on a text change.
        jump.onEditorAction(EditorInfo.IME_ACTION_GO)
        // Question 3 carries a passage title and an image.
        assertEquals("Project layout", text(exam, R.id.passageTitle))
        assertEquals(View.VISIBLE, exam.findViewById<View>(R.id.questionImage).visibility)
        option(exam, 0).performClick()
        exam.findViewById<View>(R.id.clearButton).performClick()
        // Worked count: q1 is answered but marked, so it counts under review; q2 is answered; q3
        // was cleared. That gives 1 answered, 1 for review and 1 not answered.
        assertEquals("1 answered", text(exam, R.id.statAnsweredCount))
        assertEquals("1 for review", text(exam, R.id.statReviewCount))
        assertEquals("1 not answered", text(exam, R.id.statNotAnsweredCount))

        // Previous from question 3 lands on question 2.
        exam.findViewById<View>(R.id.previousButton).performClick()
        assertEquals("Question 2 of 3", text(exam, R.id.questionCounter))
        // Submitting asks for confirmation, and the dialog's positive button is what submits.
        exam.findViewById<View>(R.id.submitButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The result screen opens only after the submit answer arrives, so the test awaits it.
        val result = nextStarted(exam)
        assertEquals(ExamResultActivity::class.java.name, result.component?.className)
        val recorded = TestBackend.server.store().find("examAttempts", "id", attemptId)
        assertEquals("Submitted", recorded.get("status").asString)
        // Two marks come from the two answers kept, and the one skipped question is the cleared
        // q3.
        assertEquals(2.0, recorded.get("marksObtained").asDouble, 0.0)
        assertEquals(1, recorded.get("questionsSkipped").asInt)
        // Answers are keyed by the attempt id plus a question suffix; the review mark set on q1
        // was stored with its answer.
        assertTrue(recorded.getAsJsonObject("answers").getAsJsonObject("$attemptId-q1").get("isMarkedForReview").asBoolean)
    }

    @Test
    fun theTimerSurvivesARestartAndSubmitsAtZero() {
        // Content 1105 is the timed exam.
        TestBackend.signInAsStudent("riya@example.com")
        val attemptId = start(1105)
        val first = attemptScreen(attemptId, 1105)
        // Waits until the countdown shows a value starting with 1, meaning it is running.
        TestBackend.waitUntil { text(first.get(), R.id.timerText).startsWith("1") }
        // Advances the main looper's clock by 65 seconds, so the countdown moves on without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        // Tearing the screen down must store the remaining time, and the test accepts 830 to 835
        // seconds after the 65 seconds.
        first.pause().stop().destroy()
        assertTrue(ExamProgressStore.getRemaining(app, attemptId) in 830..835)

        // A fresh screen for the same attempt must resume from the stored time rather than start
        // over.
        val second = attemptScreen(attemptId, 1105).get()
        TestBackend.waitUntil { text(second, R.id.timerText).isNotEmpty() }
        // 830 to 835 seconds is 13:50 to 13:55, hence the "13:5" prefix; the message argument
        // prints the actual text if the check fails.
        assertTrue(text(second, R.id.timerText), text(second, R.id.timerText).startsWith("13:5"))

        // Fifteen minutes is more than the time left, so the countdown reaches zero and the screen
        // submits by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        assertEquals(ExamResultActivity::class.java.name, nextStarted(second).component?.className)
        // The backend must have recorded that automatic submission.
        assertEquals("Submitted", TestBackend.server.store().find("examAttempts", "id", attemptId).get("status").asString)
    }

    @Test
    fun theResultShowsTheScoreAndEachAnswerWithItsExplanation() {
        TestBackend.signInAsStudent()
        val screen = Robolectric.buildActivity(
            ExamResultActivity::class.java,
            Intent(app, ExamResultActivity::class.java).putExtra("extra_attempt_id", submittedAttempt()),
        ).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.reviewRecyclerView)
        // Waits for at least two rows, because the row read below is the second child.
        TestBackend.waitUntil { list.childCount >= 2 }
        // Worked case: the shared attempt scores 1 of 3 (q-1 right, q-2 wrong, q-3 skipped). The
        // scoring test puts this quiz's pass line at 60% of 3, which is 1.8, and 1 falls short of
        // it.
        assertEquals("Not passed", text(screen, R.id.resultTitle))
        assertEquals("1 / 3 marks", text(screen, R.id.scoreText))
        assertEquals("Skipped: 1", text(screen, R.id.skippedText))
        // The child at index 1 holds q-1's row, showing the saved option o-12 as "B.
        // AndroidManifest.xml".
        val first = list.getChildAt(1)
        assertEquals("Your answer: B. AndroidManifest.xml", first.findViewById<TextView>(R.id.yourAnswerText).text.toString())
        assertEquals(
            "Explanation: AndroidManifest.xml lists every activity the app has.",
            first.findViewById<TextView>(R.id.explanationText).text.toString(),
        )
    }

    @Test
    fun reportsListTheBestScorePerExamAndOpenTheLatestResult() {
        TestBackend.signInAsStudent()
        // Ensures a submitted attempt exists, so the reports list has a row to show.
        submittedAttempt()
        val reports = Robolectric.buildActivity(ExamReportsActivity::class.java).setup().get()
        val list = reports.findViewById<RecyclerView>(R.id.reportsRecyclerView)
        TestBackend.waitUntil { list.childCount > 0 }
        val row = list.getChildAt(0)
        assertEquals("Basics quiz", row.findViewById<TextView>(R.id.examNameText).text.toString())
        assertEquals("Android Basics", row.findViewById<TextView>(R.id.courseNameText).text.toString())
        // Only the prefix is fixed, since the best score depends on which attempts of this quiz
        // other tests submitted.
        assertTrue(row.findViewById<TextView>(R.id.bestScoreText).text.startsWith("Best: "))
        assertEquals(View.GONE, reports.findViewById<View>(R.id.emptyState).visibility)

        // Tapping a report row opens a result screen, with an attempt id in its intent.
        row.performClick()
        val opened = nextStarted(reports)
        assertEquals(ExamResultActivity::class.java.name, opened.component?.className)
        assertFalse(opened.getStringExtra("extra_attempt_id").isNullOrBlank())
    }

    /**
     * Reuses the cached id if one is set. Otherwise it starts content 1005, saves q-1 with o-12
     * and q-2 with o-21, and submits, leaving q-3 unanswered. The also block caches only a freshly
     * created id.
     */
    private fun submittedAttempt(): String = submitted ?: runBlocking {
        val id = start(1005)
        NetworkModule.api.saveAttemptAnswer(id, SaveAttemptAnswerRequest("$id-q1", "o-12", null, null, null, false, 5))
        NetworkModule.api.saveAttemptAnswer(id, SaveAttemptAnswerRequest("$id-q2", "o-21", null, null, null, false, 5))
        NetworkModule.api.submitExamAttempt(id)
        id
    }.also { submitted = it }

    private fun start(courseContentId: Int): String = runBlocking {
        // The !! fails the test at once if the start call returns no data.
        NetworkModule.api.startCourseExam(StartCourseExamRequest(courseContentId)).data!!.attemptId
    }

    /**
     * Returns the controller after setup, so the timer test can pause, stop and destroy it; the
     * other callers call get().
     */
    private fun attemptScreen(attemptId: String, courseContentId: Int) = Robolectric.buildActivity(
        ExamAttemptActivity::class.java,
        Intent(app, ExamAttemptActivity::class.java)
            .putExtra("extra_attempt_id", attemptId)
            .putExtra("extra_course_content_id", courseContentId),
    ).setup()

    /**
     * Options are the children of answerContainer, indexed from zero.
     */
    private fun option(activity: Activity, index: Int): View =
        activity.findViewById<ViewGroup>(R.id.answerContainer).getChildAt(index)

    /** A finger tap (down and up), which a disabled view ignores, unlike performClick. */
    private fun tap(view: View) {
        // Both events use one timestamp as down time and event time, at point (1, 1) inside the
        // view.
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(now, now, action, 1f, 1f, 0)
            view.dispatchTouchEvent(event)
            // Obtained events come from a shared pool and are handed back after dispatch.
            event.recycle()
        }
    }

    private fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    private fun nextStarted(activity: Activity): Intent {
        var started: Intent? = null
        // nextStartedActivity takes the intent off Robolectric's queue, so it is kept inside the
        // predicate; a second read would return the next intent or null.
        TestBackend.waitUntil { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        // The !! turns a missing intent into a test failure.
        return started!!
    }
}
