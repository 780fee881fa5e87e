/*
 * Runs one exam attempt from start to submission. onCreate reads the attempt id, course content id
 * and proctoring flag from the intent and restores any saved proctoring state. It then either
 * launches face verification or calls loadAttempt directly. bindSession puts the questions in
 * place, restores the saved position and starts the timer. Each answer or review change goes
 * through setAnswer or toggleReview into saveAnswer, which posts it under saveMutex. submit takes
 * the same mutex, then clears local progress, queues the completed proctoring session and opens
 * ExamResultActivity.
 */
package com.garrabex.features.ui.exam

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.ExamAttemptBinding
import app.ui.binding.ExamOptionBinding
import com.garrabex.core.data.model.AttemptQuestion
import com.garrabex.core.data.model.ExamAttemptSession
import com.garrabex.core.data.model.ProctoringEventSync
import com.garrabex.core.data.model.ProctoringSessionSync
import com.garrabex.core.data.model.SaveAttemptAnswerRequest
import com.garrabex.core.proctoring.ProctoringQueueStore
import com.garrabex.core.proctoring.ProctoringSync
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.DeviceInfo
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import com.garrabex.features.ResourceIds
import com.garrabex.features.ui.faceverify.FaceVerifyActivity
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import exam.ui.ExamProgressStore
import exam.ui.QuestionGridAdapter
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Takes one exam attempt: a question at a time with its passage and image, single or multiple
 * choice answers saved as they change, review marks, the question palette, the timer (kept in
 * [ExamProgressStore] so it survives a restart; the attempt is submitted at zero) and submission.
 *
 * With {@code extra_proctoring_enabled} the student's face is first verified by
 * [FaceVerifyActivity]; each proctoring event is queued in [ProctoringQueueStore] and flushed by
 * [ProctoringSync], so events recorded offline reach the server later.
 */
class ExamAttemptActivity : AppCompatActivity() {

    private lateinit var binding: ExamAttemptBinding
    private lateinit var gridAdapter: QuestionGridAdapter

    /**
     * Stays empty when the intent has no id; onCreate then shows the generic error and stops
     * setup.
     */
    private var attemptId = ""
    /**
     * Stays -1 when the extra is absent; only positive values are sent with the proctoring session
     * or used to fetch instructions.
     */
    private var courseContentId = -1
    private var proctored = false
    private var session: ExamAttemptSession? = null
    private var questions: List<AttemptQuestion> = emptyList()
    /**
     * current indexes questions; shownAt is the elapsedRealtime at which that question appeared,
     * and secondsOn measures from it.
     */
    private var current = 0
    private var shownAt = 0L
    private var passageShown = true
    /**
     * Counted down once a second by the timer loop and written to ExamProgressStore after each
     * tick.
     */
    private var remainingSeconds = 0
    private var timerJob: Job? = null
    /**
     * Set for the length of a submission so the button and the timer cannot submit twice.
     */
    private var submitting = false

    /** Answers are saved one after another, and submission waits for the last save. */
    private val saveMutex = Mutex()

    /**
     * A fresh id per instance, replaced by the saved one on recreation so the same proctoring
     * session continues; FaceVerifyActivity tags its snapshot with it.
     */
    private var proctoringSessionId = UUID.randomUUID().toString()
    private var proctoringStartedAt = Instant.now().toString()
    /**
     * Events recorded so far; they are kept across recreation as JSON in the saved state.
     */
    private val proctoringEvents = mutableListOf<ProctoringEventSync>()
    private var faceVerified = false

    /**
     * Registered as the activity is constructed, because the Activity Result API requires
     * registration before the activity is started.
     */
    private val faceVerifyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onFaceVerified)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExamAttemptBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Intent extras fix which attempt is taken and whether it is proctored.
        attemptId = intent.getStringExtra("extra_attempt_id").orEmpty()
        courseContentId = intent.getIntExtra("extra_course_content_id", -1)
        proctored = intent.getBooleanExtra("extra_proctoring_enabled", false)
        // Only a recreated activity has a saved state; a first launch keeps the new session id and
        // start time.
        savedInstanceState?.let { state ->
            proctoringSessionId = state.getString("state_proctoring_session_id") ?: proctoringSessionId
            proctoringStartedAt = state.getString("state_proctoring_started_at") ?: proctoringStartedAt
            state.getString("state_proctoring_events")?.let {
                // The events were written by Gson as a JSON array in onSaveInstanceState, so they
                // are read back as an array and appended.
                proctoringEvents += Gson().fromJson(it, Array<ProctoringEventSync>::class.java)
            }
            faceVerified = state.getBoolean("state_face_verified")
        }

        // A tap on a palette cell goes through goTo, so it keeps the same range and
        // back-navigation checks as the arrow buttons.
        gridAdapter = QuestionGridAdapter { index ->
            goTo(index)
            binding.drawerLayout.closeDrawer(GravityCompat.END)
        }
        // The palette has five columns; the adapter's lookup decides how many of them each item
        // spans.
        val span = 5
        binding.paletteList.layoutManager = GridLayoutManager(this, span).apply {
            spanSizeLookup = gridAdapter.createSpanSizeLookup(span)
        }
        binding.paletteList.adapter = gridAdapter

        binding.exitButton.setOnClickListener { confirmLeave() }
        // Back does not close the screen at once; it asks first, like the exit button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = confirmLeave()
        })
        binding.questionsButton.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.END) }
        binding.drawerCloseButton.setOnClickListener { binding.drawerLayout.closeDrawer(GravityCompat.END) }
        binding.instructionsButton.setOnClickListener { showInstructions() }
        binding.previousButton.setOnClickListener { goTo(current - 1) }
        binding.nextButton.setOnClickListener { goTo(current + 1) }
        binding.markReviewButton.setOnClickListener { toggleReview() }
        // Clearing passes an empty list, which setAnswer stores as no selection and sends to the
        // server.
        binding.clearButton.setOnClickListener { questions.getOrNull(current)?.let { setAnswer(it, emptyList()) } }
        binding.submitButton.setOnClickListener { confirmSubmit() }
        binding.passageHeader.setOnClickListener { setPassageShown(!passageShown) }
        // The typed number is 1-based, so typing 3 goes to index 2; text that is not a number is
        // ignored, and goTo drops numbers out of range.
        binding.jumpInput.setOnEditorActionListener { v, _, _ ->
            v.text.toString().trim().toIntOrNull()?.let { goTo(it - 1) }
            v.text = ""
            binding.drawerLayout.closeDrawer(GravityCompat.END)
            true
        }

        // Without an attempt id nothing can be loaded, so the screen stays on the error message.
        if (attemptId.isBlank()) {
            showError(getString(ResourceIds.string.generic_error))
            return
        }
        if (proctored && !faceVerified) {
            // Verification is launched only on first creation; after recreation a pending result
            // is still delivered to the re-registered launcher, so launching again would open a
            // second verification screen.
            if (savedInstanceState == null) {
                faceVerifyLauncher.launch(
                    Intent(this, FaceVerifyActivity::class.java)
                        .putExtra("extra_client_session_id", proctoringSessionId),
                )
            }
        } else {
            loadAttempt()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_proctoring_session_id", proctoringSessionId)
        outState.putString("state_proctoring_started_at", proctoringStartedAt)
        outState.putString("state_proctoring_events", Gson().toJson(proctoringEvents))
        outState.putBoolean("state_face_verified", faceVerified)
    }

    private fun onFaceVerified(result: ActivityResult) {
        // A proctored attempt is not opened without a verified face.
        if (result.resultCode != RESULT_OK) {
            finish()
            return
        }
        // Kept in the saved state so a recreated screen loads the attempt without asking for the
        // face again.
        faceVerified = true
        val data = result.data
        // The match score defaults to 0 when the result carries no score, and a null URL makes the
        // event note that no snapshot was uploaded.
        recordProctoringEvent(
            "IdentityVerified",
            data?.getFloatExtra("extra_match_score", 0f),
            data?.getStringExtra("extra_snapshot_url"),
        )
        loadAttempt()
    }

    /**
     * Appends one event, queues the whole session so far with status Active, and starts a flush;
     * each call queues every event recorded up to then, not only the new one.
     */
    private fun recordProctoringEvent(type: String, matchScore: Float?, snapshotUrl: String?) {
        val note = if (snapshotUrl == null) "snapshot not uploaded" else null
        proctoringEvents += ProctoringEventSync(
            UUID.randomUUID().toString(), type, Instant.now().toString(), matchScore, note, snapshotUrl,
        )
        ProctoringQueueStore.enqueue(applicationContext, proctoringSession("Active", null))
        lifecycleScope.launch { ProctoringSync.syncPending(applicationContext) }
    }

    /** The whole session so far; the server upserts it by its client id and skips events it has. */
    private fun proctoringSession(status: String, endedAt: String?) = ProctoringSessionSync(
        proctoringSessionId,
        courseContentId.takeIf { it > 0 },
        attemptId,
        proctoringStartedAt,
        endedAt,
        status,
        true,
        Gson().toJson(
            mapOf(
                "deviceId" to DeviceInfo.deviceId(this),
                "deviceType" to DeviceInfo.getDeviceType(),
                "model" to DeviceInfo.userAgentName(),
                "androidVersion" to DeviceInfo.androidVersion(),
            ),
        ),
        proctoringEvents.toList(),
    )

    /**
     * The spinner shows while the attempt loads; a success with no data is treated as an error.
     */
    private fun loadAttempt() {
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getExamAttempt(attemptId) }
            binding.loadingProgress.visibility = View.GONE
            when (result) {
                is ApiResult.Success -> result.data?.let { bindSession(it) }
                    ?: showError(getString(ResourceIds.string.generic_error))
                is ApiResult.ApiResultError -> showError(result.message)
                // Loading is not expected as the result of a finished call, so it changes nothing.
                ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * The palette gets the list before the empty check, so it is in step with questions even when
     * there are none.
     */
    private fun bindSession(attempt: ExamAttemptSession) {
        session = attempt
        questions = attempt.questions.orEmpty()
        binding.examName.text = attempt.examName
        binding.questionCountDrawer.text =
            getString(ResourceIds.string.exam_question_count_format, questions.size)
        gridAdapter.setQuestions(questions)
        if (questions.isEmpty()) {
            showError(getString(ResourceIds.string.generic_error))
            return
        }
        // Reopening the attempt returns to the question the student was on.
        current = ExamProgressStore.getPosition(this, attemptId).coerceIn(0, questions.lastIndex)
        // current is in range by now: a stored position of 12 with ten questions becomes 9, and a
        // negative one becomes 0.
        showQuestion()
        // Untimed attempts start no timer, so they end only through the submit button.
        if (attempt.isTimeBound) {
            startTimer(attempt.timeRemainingSeconds, attempt.durationMinutes)
        } else {
            binding.timerText.text = getString(ResourceIds.string.exam_untimed)
        }
    }

    private fun startTimer(serverRemaining: Int?, durationMinutes: Int?) {
        // The time saved on this device survives a restart; the server's own count caps it.
        val saved = ExamProgressStore.getRemaining(this, attemptId).takeIf { it >= 0 }
        // The smaller of the two counts wins: server 600 and saved 540 give 540. With neither, the
        // duration is used, so 30 minutes gives 1800; with no duration either, the count is 0 and
        // the attempt is submitted on the first pass of the loop.
        remainingSeconds = listOfNotNull(serverRemaining, saved).minOrNull() ?: ((durationMinutes ?: 0) * 60)
        // Cancels any earlier countdown so that two loops never decrement the same count.
        timerJob?.cancel()
        timerJob = lifecycleScope.launch {
            while (true) {
                // Shown as minutes and seconds, so 125 seconds gives 2 and 5.
                binding.timerText.text = getString(
                    ResourceIds.string.exam_timer_format, remainingSeconds / 60, remainingSeconds % 60,
                )
                // The check comes before the delay, so a count of 0 submits without waiting
                // another second.
                if (remainingSeconds <= 0) break
                delay(1000)
                remainingSeconds--
                ExamProgressStore.saveRemaining(this@ExamAttemptActivity, attemptId, remainingSeconds)
            }
            // Reached only when the count hits zero; when submit or the lifecycle cancels the job,
            // delay throws and neither the toast nor submit runs.
            Toast.makeText(this@ExamAttemptActivity, ResourceIds.string.exam_time_up_message, Toast.LENGTH_LONG).show()
            submit()
        }
    }

    /**
     * Ignores indexes out of range and the question already shown, so a tap on the current cell
     * does nothing.
     */
    private fun goTo(index: Int) {
        if (index !in questions.indices || index == current) return
        // Without back navigation the student can only move forward.
        if (index < current && session?.isAllowBackNavigation == false) return
        // Time on the question being left is added to its total before current changes, so it goes
        // with its next save.
        questions.getOrNull(current)?.let { it.timeSpentSeconds = secondsOn(it) }
        current = index
        // Saving the position lets bindSession reopen the attempt on this question.
        ExamProgressStore.savePosition(this, attemptId, index)
        showQuestion()
    }

    /**
     * Adds the whole seconds since shownAt to the stored total: 40 stored and 12.7 s on screen
     * give 52, because the division drops the fraction.
     */
    private fun secondsOn(question: AttemptQuestion): Int =
        question.timeSpentSeconds + ((SystemClock.elapsedRealtime() - shownAt) / 1000).toInt()

    /**
     * Resets shownAt, so time is counted from the moment this question appears.
     */
    private fun showQuestion() {
        val question = questions[current]
        shownAt = SystemClock.elapsedRealtime()
        binding.questionCounter.text =
            getString(ResourceIds.string.exam_question_counter, current + 1, questions.size)
        binding.examProgressBar.max = questions.size
        binding.examProgressBar.progress = current + 1
        binding.questionText.text = html(question.questionText)

        val imageUrl = question.questionImageUrl
        binding.questionImage.visibility = if (imageUrl.isNullOrBlank()) View.GONE else View.VISIBLE
        if (!imageUrl.isNullOrBlank()) Picasso.get().load(imageUrl).into(binding.questionImage)

        // A question with shared passage data always opens with its passage expanded, whatever the
        // previous question showed.
        binding.passageContainer.visibility = if (question.hasCommonData()) View.VISIBLE else View.GONE
        if (question.hasCommonData()) {
            binding.passageTitle.text =
                question.commonDataTitle ?: getString(ResourceIds.string.exam_passage_label)
            binding.passageText.text = html(question.commonDataContent)
            setPassageShown(true)
        }

        showOptions(question)
        // Back stays allowed unless the session says false, so a null flag or a missing session
        // still enables Previous.
        binding.previousButton.isEnabled = current > 0 && session?.isAllowBackNavigation != false
        binding.nextButton.isEnabled = current < questions.lastIndex
        gridAdapter.setSelectedIndex(current)
        refreshCounts()
    }

    /**
     * A null text becomes empty, and trim drops the blank lines that HTML paragraphs leave at the
     * ends.
     */
    private fun html(text: String?): CharSequence =
        HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT).trim()

    private fun setPassageShown(shown: Boolean) {
        passageShown = shown
        binding.passageText.visibility = if (shown) View.VISIBLE else View.GONE
        binding.passageToggleLabel.text = getString(
            if (shown) ResourceIds.string.exam_passage_hide else ResourceIds.string.exam_passage_show,
        )
        // The toggle icon is turned half a circle while the passage is open.
        binding.passageToggleIcon.rotation = if (shown) 180f else 0f
    }

    /**
     * The selection is one comma-joined string: "a,,b" gives a and b, and null or blank gives an
     * empty list.
     */
    private fun selectedIds(question: AttemptQuestion): List<String> =
        question.selectedOptionIds?.split(",")?.filter { it.isNotBlank() }.orEmpty()

    private fun showOptions(question: AttemptQuestion) {
        binding.answerContainer.removeAllViews()
        // Only a type of MultipleChoice, in any letter case, gets checkboxes; every other type is
        // answered with radio buttons.
        val multiple = question.questionTypeId.equals("MultipleChoice", ignoreCase = true)
        val selected = selectedIds(question)
        // All rows are rebuilt on each draw, in sortOrder, and checked from the stored selection
        // rather than from the views.
        question.options.orEmpty().sortedBy { it.sortOrder }.forEach { option ->
            val row = ExamOptionBinding.inflate(layoutInflater, binding.answerContainer, true)
            row.optionText.text = "${option.optionLabel}. ${option.optionText}"
            row.radioButton.visibility = if (multiple) View.GONE else View.VISIBLE
            row.checkBox.visibility = if (multiple) View.VISIBLE else View.GONE
            row.radioButton.isChecked = option.id in selected
            row.checkBox.isChecked = option.id in selected
            row.container.setOnClickListener {
                val ids = if (multiple) {
                    // remove returns false when the option was not selected, and it is then added:
                    // with a and b selected, tapping b leaves a, and tapping c gives a, b, c.
                    selectedIds(question).toMutableList().apply { if (!remove(option.id)) add(option.id) }
                } else {
                    // Single choice replaces the whole selection with the tapped option.
                    listOf(option.id)
                }
                setAnswer(question, ids)
            }
        }
    }

    /**
     * An empty list is stored as null and marks the question as unattempted, then the rows,
     * palette and counts are redrawn before the save is sent.
     */
    private fun setAnswer(question: AttemptQuestion, optionIds: List<String>) {
        question.selectedOptionIds = optionIds.joinToString(",").ifEmpty { null }
        question.isAttempted = optionIds.isNotEmpty()
        showOptions(question)
        gridAdapter.refresh()
        refreshCounts()
        saveAnswer(question)
    }

    /**
     * Flips the review mark on the shown question and saves it like an answer change.
     */
    private fun toggleReview() {
        val question = questions.getOrNull(current) ?: return
        question.isMarkedForReview = !question.isMarkedForReview
        gridAdapter.refresh()
        refreshCounts()
        saveAnswer(question)
    }

    /**
     * Folds the time on screen into the total and restarts shownAt, so the same seconds are not
     * counted again by a later save or by goTo.
     */
    private fun saveAnswer(question: AttemptQuestion) {
        question.timeSpentSeconds = secondsOn(question)
        shownAt = SystemClock.elapsedRealtime()
        val request = SaveAttemptAnswerRequest(
            question.attemptQuestionId, question.selectedOptionIds, null, null, null,
            question.isMarkedForReview, question.timeSpentSeconds,
        )
        lifecycleScope.launch {
            // Saves reach the server one at a time, in the order they were made.
            val result = saveMutex.withLock {
                SafeCall.call { NetworkModule.api.saveAttemptAnswer(attemptId, request) }
            }
            // A failed save is only reported; the local answer stays as the student set it.
            if (result is ApiResult.ApiResultError) {
                Toast.makeText(this@ExamAttemptActivity, result.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The three stats come from the palette adapter, while the remaining count is taken straight
     * from isAttempted on the questions.
     */
    private fun refreshCounts() {
        val (answered, review, notAnswered) = gridAdapter.getProgressCounts()
        binding.statAnsweredCount.text = getString(ResourceIds.string.exam_stat_answered, answered)
        binding.statNotAnsweredCount.text = getString(ResourceIds.string.exam_stat_not_answered, notAnswered)
        binding.statReviewCount.text = getString(ResourceIds.string.exam_stat_review, review)
        binding.remainingText.text =
            getString(ResourceIds.string.exam_questions_remaining, questions.count { !it.isAttempted })
    }

    /**
     * Instructions are fetched again on each tap; a missing course content id, a failed call or
     * blank text shows the fallback message.
     */
    private fun showInstructions() {
        lifecycleScope.launch {
            val info = if (courseContentId > 0) {
                (SafeCall.call { NetworkModule.api.getExamInfo(courseContentId) } as? ApiResult.Success)?.data?.exam
            } else {
                null
            }
            val text = info?.instructions?.takeIf { it.isNotBlank() }?.let { html(it) }
                ?: getString(ResourceIds.string.exam_instructions_unavailable)
            AlertDialog.Builder(this@ExamAttemptActivity)
                .setTitle(ResourceIds.string.exam_instructions_title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * Leaving finishes without submitting; the position and time in ExamProgressStore are kept for
     * the next time the attempt is opened.
     */
    private fun confirmLeave() {
        AlertDialog.Builder(this)
            .setMessage(ResourceIds.string.exam_leave_confirm_message)
            .setPositiveButton(ResourceIds.string.exam_leave_button) { _, _ -> finish() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Before the attempt has loaded there is nothing to submit, so the tap is ignored.
     */
    private fun confirmSubmit() {
        if (session == null) return
        val (answered, review, notAnswered) = gridAdapter.getProgressCounts()
        AlertDialog.Builder(this)
            .setTitle(ResourceIds.string.exam_submit_confirm_title)
            .setMessage(getString(ResourceIds.string.exam_submit_confirm_message, answered, notAnswered, review))
            .setPositiveButton(ResourceIds.string.exam_submit_button) { _, _ -> submit() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The countdown is stopped at once so it cannot call submit again while this call is in
     * flight.
     */
    private fun submit() {
        if (submitting) return
        submitting = true
        timerJob?.cancel()
        binding.submitButton.isEnabled = false
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            // Taking the mutex makes the submission wait for any save still in flight.
            val result = saveMutex.withLock {
                SafeCall.call { NetworkModule.api.submitExamAttempt(attemptId) }
            }
            binding.loadingProgress.visibility = View.GONE
            when (result) {
                is ApiResult.Success -> {
                    // Local progress is cleared only after the server accepts the submission, so a
                    // failed submission can resume from where it was.
                    ExamProgressStore.clearProgress(this@ExamAttemptActivity, attemptId)
                    if (proctored) {
                        // The completed session is queued before the flush, so it stays queued if
                        // the flush cannot reach the server.
                        ProctoringQueueStore.enqueue(
                            applicationContext, proctoringSession("Completed", Instant.now().toString()),
                        )
                        ProctoringSync.syncPending(applicationContext)
                    }
                    startActivity(
                        Intent(this@ExamAttemptActivity, ExamResultActivity::class.java)
                            .putExtra("extra_attempt_id", attemptId),
                    )
                    finish()
                }
                is ApiResult.ApiResultError -> {
                    // On failure the submission can be tried again; the timer is not restarted.
                    submitting = false
                    binding.submitButton.isEnabled = true
                    Toast.makeText(this@ExamAttemptActivity, result.message, Toast.LENGTH_LONG).show()
                }
                ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * Errors are shown in place on the attempt screen rather than closing it.
     */
    private fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }
}
