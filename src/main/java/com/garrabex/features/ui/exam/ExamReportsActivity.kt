/*
 * Lists the student's exam report: one request on creation fills a summary line and a list, with
 * an empty state when there are no exams. A row tap goes to openLatestResult, which opens
 * ExamResultActivity for the most recent submitted attempt, and the empty-state button returns to
 * the courses tab of MainActivity.
 */
package com.garrabex.features.ui.exam

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ExamReportsBinding
import com.garrabex.core.data.model.StudentExamReportItem
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import com.garrabex.features.ResourceIds
import com.garrabex.features.ui.main.MainActivity
import exam.ui.ReportAdapter
import kotlinx.coroutines.launch

/** The student's exams: best score and attempts per exam; a row opens its latest result. */
class ExamReportsActivity : AppCompatActivity() {

    private lateinit var binding: ExamReportsBinding
    /**
     * Row taps are handed to openLatestResult.
     */
    private val adapter = ReportAdapter(::openLatestResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExamReportsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(ResourceIds.string.exam_reports_heading)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.reportsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.reportsRecyclerView.adapter = adapter
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity instead of stacking a new
        // one, and this screen finishes.
        binding.goToCoursesButton.setOnClickListener {
            startActivity(
                Intent(this, MainActivity::class.java)
                    .putExtra("extra_select_nav", "courses")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
            )
            finish()
        }

        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getMyExamReport() }
            binding.loadingProgress.visibility = View.GONE
            when (result) {
                is ApiResult.Success -> {
                    val report = result.data
                    // A null report counts as no exams, with zeros in the summary.
                    val exams = report?.exams.orEmpty()
                    binding.welcomeText.text = getString(
                        ResourceIds.string.exam_reports_subtitle,
                        report?.totalExamsTaken ?: 0,
                        report?.examsPassed ?: 0,
                        report?.totalAttempts ?: 0,
                    )
                    binding.emptyState.visibility = if (exams.isEmpty()) View.VISIBLE else View.GONE
                    adapter.submitList(exams)
                }
                is ApiResult.ApiResultError -> {
                    binding.errorText.text = result.message
                    binding.errorText.visibility = View.VISIBLE
                }
                ApiResult.Loading -> Unit
            }
        }
    }

    private fun openLatestResult(item: StudentExamReportItem) {
        // Only submitted attempts count, and the highest attempt number wins: with attempts 1, 2
        // and 3 where 3 is unsubmitted, attempt 2 opens; with none submitted the tap does nothing.
        val latest = item.attempts.orEmpty().filter { it.submittedAt != null }.maxByOrNull { it.attemptNumber }
            ?: return
        startActivity(Intent(this, ExamResultActivity::class.java).putExtra("extra_attempt_id", latest.id))
    }
}
