/*
 * Loads one exam's details for the course content id passed in the launch intent, fills the info
 * screen, and opens the attempt screen with an attempt id. onCreate reads the id and, if it is
 * positive, triggers loadExamInfo, which onResume repeats. Each successful load passes its exam to
 * bindExamInfo, which stores it in examInfo and sets the labels and the start button. Pressing
 * start reads that stored exam, reuses its active attempt id or requests a new attempt, then
 * launches ExamAttemptActivity with the attempt id, the course content id and the proctoring flag.
 */
package com.garrabex.features.ui.exam

import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope

import app.ui.binding.ExamInfoBinding

import com.garrabex.core.data.model.ExamInfo
import com.garrabex.core.data.model.StartCourseExamRequest
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.ResourceIds

import kotlinx.coroutines.launch

/**
 * Shows exam instructions, duration, total marks, and used/remaining attempts,
 * then starts or resumes an attempt.
 *
 * <p>The proctoring flag passed in as {@code extra_proctoring_enabled} is forwarded
 * to the attempt screen.</p>
 */
class ExamInfoActivity : AppCompatActivity() {

    companion object

    private lateinit var binding: ExamInfoBinding

    /** The course_content id of the exam row (passed via intent). */
    private var courseContentId: Int = -1

    /** Last loaded exam, used when Start is pressed. */
    private var examInfo: ExamInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExamInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // A missing extra yields -1, so the error shows and the start listener and first load are
        // skipped; onResume skips loading for the same id.
        courseContentId = intent.getIntExtra("extra_course_content_id", -1)
        if (courseContentId <= 0) {
            showError(getString(ResourceIds.string.generic_error))
            return
        }

        binding.startButton.setOnClickListener { onStartClicked() }
        loadExamInfo()
    }

    override fun onResume() {
        super.onResume()
        // Reload exam info each time the screen returns to the foreground.
        if (courseContentId > 0) loadExamInfo()
    }

    private fun loadExamInfo() {
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val result = SafeCall.safeCall { NetworkModule.api.getExamInfo(courseContentId) }
            // The spinner is hidden before the result is inspected, so it clears on success and on
            // error alike.
            binding.loadingProgress.visibility = View.GONE
            when (result) {
                is ApiResult.Success -> {
                    // A null payload or null exam goes to bindExamInfo's null branch and shows the
                    // generic error.
                    bindExamInfo(result.data?.exam)
                }
                is ApiResult.ApiResultError -> {
                    showError(result.message)
                }
                ApiResult.Loading -> Unit
            }
        }
    }

    private fun bindExamInfo(info: ExamInfo?) {
        // A failed or empty reload leaves examInfo at the previously loaded exam, so Start still
        // uses it.
        if (info == null) {
            showError(getString(ResourceIds.string.generic_error))
            return
        }
        examInfo = info
        // Clears any error left by an earlier failed load.
        binding.errorText.visibility = View.GONE

        supportActionBar?.title = info.name
        binding.examName.text = info.name
        binding.examDescription.text = info.description.orEmpty()
        binding.examInstructions.text = formatInstructions(info.instructions.orEmpty())

        // A null or non-positive duration counts as untimed; for example, 45 gives the minutes
        // string with 45, while null or 0 gives the untimed string.
        val duration = info.durationMinutes ?: 0
        val durationText =
            if (duration > 0) {
                getString(ResourceIds.string.exam_duration_minutes_format, duration)
            } else {
                getString(ResourceIds.string.exam_untimed)
            }
        binding.examMeta.text = getString(
            ResourceIds.string.exam_meta_format,
            info.totalQuestions,
            formatMarks(info.totalMarks),
            durationText,
        )

        // "maxAttempts" null means unlimited attempts.
        val maxStr = info.maxAttempts?.toString() ?: getString(ResourceIds.string.exam_unlimited_attempts)
        binding.examAttemptsUsed.text =
            getString(ResourceIds.string.exam_attempts_used_format, info.attemptsUsed, maxStr)

        // Resume button state: if server reports an active attempt, change the CTA and allow entry even if canAttempt=false.
        val hasActive = !info.activeAttemptId.isNullOrBlank()
        binding.startButton.text =
            if (hasActive) getString(ResourceIds.string.exam_resume_button) else getString(ResourceIds.string.exam_start_button)
        // The button stays tappable when attempts are not allowed but an attempt is still open, so
        // it can be resumed.
        binding.startButton.isEnabled = info.isCanAttempt || hasActive

        // The reason text appears only when the button is disabled, falling back to a generic
        // message if the server gave none.
        if (!info.isCanAttempt && !hasActive) {
            binding.examStatusText.text = info.cannotAttemptReason ?: getString(ResourceIds.string.exam_not_available)
            binding.examStatusText.visibility = View.VISIBLE
        } else {
            binding.examStatusText.visibility = View.GONE
        }
    }

    /**
     * Renders the instructions as HTML when they contain markup; otherwise returns the trimmed text.
     */
    private fun formatInstructions(raw: String): CharSequence {
        val trimmed = raw.trim()
        // Any '<' anywhere before or after any '>' triggers HTML parsing, so "<p>Read</p>" is
        // rendered, with surrounding line breaks trimmed afterward.
        if (trimmed.contains("<") && trimmed.contains(">")) {
            return HtmlCompat
                .fromHtml(trimmed, HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                .trim()
        }
        return trimmed
    }

    private fun formatMarks(value: Double): String {
        val l = value.toLong()
        // Whole values drop the fraction: 40.0 shows as "40", while 42.5 stays "42.5".
        return if (value == l.toDouble()) l.toString() else value.toString()
    }

    private fun onStartClicked() {
        // Ignores taps that arrive before the first successful load.
        if (examInfo == null) return
        startExamAttempt()
    }

    private fun startExamAttempt() {
        val info = examInfo ?: return

        // Disabled during the request to stop repeated taps from starting several attempts; it is
        // re-enabled once the request finishes, whatever the outcome.
        binding.startButton.isEnabled = false
        lifecycleScope.launch {

            // Ensure we have an attempt id to pass to ExamAttemptActivity.
            val attemptId = when {
                // Any non-blank active id is reused as-is and no new attempt is requested; only a
                // null or blank id makes the start call.
                !info.activeAttemptId.isNullOrBlank() -> info.activeAttemptId
                else -> {
                    when (val start = SafeCall.safeCall { NetworkModule.api.startCourseExam(StartCourseExamRequest(courseContentId)) }) {
                        is ApiResult.Success -> start.data?.attemptId
                        is ApiResult.ApiResultError -> {
                            // Returning null after the toast means the blank-id check below stops
                            // navigation.
                            Toast.makeText(this@ExamInfoActivity, start.message, Toast.LENGTH_LONG).show()
                            null
                        }
                        ApiResult.Loading -> null
                    }
                }
            }
            binding.startButton.isEnabled = true

            // A success without an attempt id also stops here, with no message shown.
            if (attemptId.isNullOrBlank()) return@launch

            val intent = Intent(this@ExamInfoActivity, ExamAttemptActivity::class.java).apply {
                putExtra("extra_attempt_id", attemptId)
                putExtra("extra_course_content_id", courseContentId)
                putExtra(
                    "extra_proctoring_enabled",
                    getIntent().getBooleanExtra("extra_proctoring_enabled", false),
                )
            }
            // When the user comes back, onResume reloads, so used attempts and the active attempt
            // id are refreshed.
            startActivity(intent)
        }
    }

    private fun showError(message: String) {
        // Only sets and shows the error label; the other views keep their current content.
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }
}
