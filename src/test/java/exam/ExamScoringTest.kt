/*
 * Checks the backend's exam scoring through the app's own API client and SafeCall wrapper, with no
 * screens involved. One test answers the timed exam with one right answer and one partly right
 * answer, submits, then checks gross marks, negative marks, the pass decision and the one-attempt
 * limit. The other test answers two of the quiz's three questions and checks the percentage, the
 * pass mark and the skipped question. Results are read both from the submit response and from the
 * backend store.
 */
package exam

import com.garrabex.core.data.model.SaveAttemptAnswerRequest
import com.garrabex.core.data.model.StartCourseExamRequest
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.TestBackend

/** The scoring rules the exam screens rest on, through the app's own client (a student of its own). */
@RunWith(RobolectricTestRunner::class)
class ExamScoringTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.start()
        }
    }

    @Before
    fun signIn() = TestBackend.signInAsStudent("omar@example.com")

    @Test
    fun wrongAnswersCostTheirNegativeMarksAndTheAttemptsLimitHolds() = runBlocking {
        // Starts content 1105, whose limit of one attempt this test then uses up.
        val id = SafeCall.call { NetworkModule.api.startCourseExam(StartCourseExamRequest(1105)) }.data().attemptId
        // A single-choice question takes one option only.
        assertEquals(400, answer(id, 1, "o-41,o-42"))
        answer(id, 1, "o-41")
        answer(id, 2, "o-51") // one of two right options: wrong

        SafeCall.call { NetworkModule.api.submitExamAttempt(id) }.data()
        val recorded = TestBackend.server.store().find("examAttempts", "id", id)
        // Worked: 2.0 gross minus 0.5 negative gives the 1.5 obtained below.
        assertEquals(2.0, recorded.get("grossMarks").asDouble, 0.0)
        assertEquals(0.5, recorded.get("negativeMarksApplied").asDouble, 0.0)
        assertEquals(1.5, recorded.get("marksObtained").asDouble, 0.0)
        assertFalse(recorded.get("isPassed").asBoolean) // 37.5% of 4 marks, below 50%

        // A submitted attempt takes no more answers, so this save also fails with 400.
        assertEquals(400, answer(id, 1, "o-42"))
        val again = SafeCall.call { NetworkModule.api.startCourseExam(StartCourseExamRequest(1105)) }
        // A second start fails with the backend's message, which counts the attempts already used.
        assertEquals("You have used all 1 attempt of this exam.", (again as ApiResult.ApiResultError).message)
        val info = SafeCall.call { NetworkModule.api.getExamInfo(1105) }.data().exam!!
        // The exam info agrees: no further attempt is allowed and one is used.
        assertFalse(info.isCanAttempt)
        assertEquals(1, info.attemptsUsed)
    }

    @Test
    fun thePassMarkIsAShareOfTheTotalAndSkippedQuestionsScoreNothing() = runBlocking {
        val id = SafeCall.call { NetworkModule.api.startCourseExam(StartCourseExamRequest(1005)) }.data().attemptId
        // q1 gets o-12 and q2 gets o-23; q3 is never answered.
        answer(id, 1, "o-12")
        answer(id, 2, "o-23")

        val result = SafeCall.call { NetworkModule.api.submitExamAttempt(id) }.data()
        assertEquals(2.0, result.marksObtained, 0.0)
        // Worked: 2 of 3 marks is 66.666…, reported rounded to two decimals as 66.67 and compared
        // with zero tolerance.
        assertEquals(66.67, result.percentage, 0.0)
        assertTrue(result.isPassed) // 60% of 3 marks is 1.8
        assertEquals(1, result.questionsSkipped)
        // The skipped third question has a null isCorrect, neither right nor wrong.
        assertNull(result.questions!![2].isCorrect)
    }

    /** The HTTP status of saving an answer to question [number]. */
    private suspend fun answer(attemptId: String, number: Int, optionIds: String): Int? = SafeCall.call {
        NetworkModule.api.saveAttemptAnswer(
            attemptId, SaveAttemptAnswerRequest("$attemptId-q$number", optionIds, null, null, null, false, 10),
        )
    }.let { if (it is ApiResult.ApiResultError) it.code else 200 }

    /**
     * Casts and unwraps the result; a non-success result or null data throws and fails the test.
     */
    private fun <T> ApiResult<T?>.data(): T = (this as ApiResult.Success).data!!
}
