/*
 * Fetches a student's dashboard from the API and renders it as four stat cards, a
 * continue-learning list, a recent-activity list and an exam summary. onCreateView inflates the
 * shared binding, onViewCreated sets the greeting and pull-to-refresh, and loadDashboard runs the
 * request in a coroutine tied to the view's lifecycle. On success, showDashboard passes the data
 * to the bind helpers. Each helper clears its container and rebuilds its rows, so repeated loads
 * replace content rather than append to it. The binding exists only between onCreateView and
 * onDestroyView, and every view access goes through it.
 */
package app.dashboard

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.binding.DashboardActivityBinding
import app.ui.binding.DashboardBinding
import app.ui.binding.DashboardContinueLearningBinding
import app.ui.binding.DashboardExamScoreBinding
import app.ui.binding.StatCardBinding
import com.garrabex.core.data.model.DashboardActivityItem
import com.garrabex.core.data.model.DashboardCourseProgress
import com.garrabex.core.data.model.DashboardExamScore
import com.garrabex.core.data.model.StudentDashboard
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.features.R
import com.garrabex.features.ui.courses.CourseDetailActivity
import com.squareup.picasso.Picasso
import kotlinx.coroutines.launch
import androidx.core.graphics.ColorUtils

class DashboardFragment : Fragment() {

    private var _binding: DashboardBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView, so view code must
     * only run while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the view tree while the fragment instance itself may
        // be kept on the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment returns to the foreground, so the numbers stay current
        // after visiting a course.
        loadDashboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // First word of the stored user name, or a generic greeting
        val name = NetworkModule.sessionManager.getUserName()
            ?.takeIf { it.isNotBlank() }
            ?.split(" ")?.firstOrNull() ?: "Student"
        // For a stored name "Ana Maria Lopez" the greeting gets "Ana"; a null or blank name gets
        // "Student".
        binding.welcomeText.text = getString(R.string.dashboard_welcome_format, name)

        binding.swipeRefresh.setOnRefreshListener { loadDashboard() }
        binding.swipeRefresh.setColorSchemeResources(
            R.color.rio_primary,
            R.color.rio_primary_dark
        )

        // This load and the one in onResume both run when the fragment first appears.
        loadDashboard()
    }

    private fun loadDashboard() {
        binding.loadingProgress.visibility = View.VISIBLE
        // The coroutine is cancelled when the view is destroyed, so the binding reads after the
        // suspending call do not run once the view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getStudentDashboard() }
            // The spinner and the refresh indicator are cleared before the result is checked, so
            // they stop on both success and error.
            binding.loadingProgress.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
            // On an error or a Loading result, or a Success with null data, nothing is re-bound
            // and any previously shown dashboard stays on screen.
            when (result) {
                is ApiResult.Success -> result.data?.let { showDashboard(it) }
                is ApiResult.ApiResultError,
                ApiResult.Loading -> {
                }
            }
        }
    }

    private fun showDashboard(dashboard: StudentDashboard) {
        bindStatCard(
            binding.statCourses,
            R.drawable.ic_my_courses,
            R.color.rio_primary,
            dashboard.activeCourses.toString(),
            dashboard.activeCoursesTrend,
            getString(R.string.dashboard_active_courses)
        )
        bindStatCard(
            binding.statWatchTime,
            R.drawable.ic_schedule,
            R.color.rio_success,
            formatHours(dashboard.totalWatchHours),
            dashboard.watchTimeTrend,
            getString(R.string.dashboard_watch_time)
        )
        bindStatCard(
            binding.statStreak,
            R.drawable.ic_dashboard,
            R.color.rio_accent,
            dashboard.streakDays.toString(),
            dashboard.streakTrend,
            getString(R.string.dashboard_streak)
        )
        bindStatCard(
            binding.statScore,
            R.drawable.ic_exam_reports,
            R.color.rio_info_blue,
            "${dashboard.avgExamScorePct}%",
            dashboard.examScoreTrend,
            getString(R.string.dashboard_avg_score)
        )

        // Null lists from the API are treated as empty, which shows each section's empty-state
        // text instead.
        bindContinueLearning(dashboard.continueLearning ?: emptyList())
        bindRecentActivity(dashboard.recentActivity ?: emptyList())
        bindExamSummary(dashboard)
    }

    private fun bindContinueLearning(courses: List<DashboardCourseProgress>) {
        // Without clearing, every refresh or resume would append a second copy of the rows.
        binding.continueLearningContainer.removeAllViews()
        binding.noContinueLearningText.visibility =
            if (courses.isEmpty()) View.VISIBLE else View.GONE

        courses.forEach { course ->
            val row = DashboardContinueLearningBinding.inflate(
                layoutInflater,
                binding.continueLearningContainer,
                false
            )
            row.courseTitle.text = course.courseTitle
            row.subtitle.text = course.subtitle
            // The same percent drives both the bar and its text, so 42 fills the bar to 42 and
            // shows "42%".
            row.progressBar.progress = course.progressPercent
            row.progressLabel.text = "${course.progressPercent}%"

            val thumbUrl = course.thumbnailUrl
            if (thumbUrl.isNullOrBlank()) {
                row.thumbnail.setImageResource(R.drawable.bg_thumb_placeholder)
            } else {
                // The placeholder covers both the load time and a failed load, so the thumbnail
                // never stays empty.
                Picasso.get()
                    .load(thumbUrl)
                    .placeholder(R.drawable.bg_thumb_placeholder)
                    .error(R.drawable.bg_thumb_placeholder)
                    .into(row.thumbnail)
            }

            // Rows are only clickable when they carry a usable course id
            course.courseId?.takeIf { id -> id.isNotBlank() }?.let { courseId ->
                row.root.setOnClickListener {
                    // The id is sent under the key "extra_course_id_or_slug", which the detail
                    // screen reads to open that course.
                    startActivity(
                        Intent(requireContext(), CourseDetailActivity::class.java)
                            .putExtra("extra_course_id_or_slug", courseId)
                    )
                }
            }

            binding.continueLearningContainer.addView(row.root)
        }
    }

    private fun bindRecentActivity(items: List<DashboardActivityItem>) {
        binding.recentActivityContainer.removeAllViews()
        binding.noRecentActivityText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // The whole card is hidden when there is no activity, so the empty-state text is only seen
        // if it lies outside this card.
        binding.recentActivityCard.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE

        items.forEach { item ->
            val row = DashboardActivityBinding.inflate(
                layoutInflater,
                binding.recentActivityContainer,
                false
            )
            // Activity text may contain HTML markup such as bold tags. A null text renders as an
            // empty line, while its time label is still shown.
            row.activityText.text = Html.fromHtml(
                item.text ?: "",
                Html.FROM_HTML_MODE_COMPACT
            )
            row.timeLabel.text = item.timeLabel
            binding.recentActivityContainer.addView(row.root)
        }
    }

    private fun bindExamSummary(dashboard: StudentDashboard) {
        // The ring and its label share the average score, so 73 animates the ring to 73 and shows
        // "73%".
        binding.examScoreRing.setProgressCompat(dashboard.avgExamScorePct, true)
        binding.examScorePctText.text = "${dashboard.avgExamScorePct}%"
        binding.examsTakenText.text = dashboard.examsTaken.toString()
        binding.examsPassedText.text = dashboard.examsPassed.toString()

        val exams = dashboard.recentExams ?: emptyList()
        binding.recentExamsContainer.removeAllViews()
        binding.noExamsText.visibility = if (exams.isEmpty()) View.VISIBLE else View.GONE
        exams.forEach { exam -> addExamScoreRow(exam!!) }
    }

    private fun addExamScoreRow(exam: DashboardExamScore) {
        val row = DashboardExamScoreBinding.inflate(
            layoutInflater,
            binding.recentExamsContainer,
            false
        )
        row.examName.text = exam.name
        row.scorePercent.text = "${exam.scorePct}%"

        // Any tier other than "good" or "poor", including null, gets the accent color.
        val colorRes = when (exam.scoreTier) {
            "good" -> R.color.rio_success
            "poor" -> R.color.rio_error
            else -> R.color.rio_accent
        }
        row.scorePercent.setTextColor(requireContext().getColor(colorRes))
        binding.recentExamsContainer.addView(row.root)
    }

    private fun bindStatCard(
        card: StatCardBinding,
        iconRes: Int,
        colorRes: Int,
        value: String,
        trend: String?,
        label: String
    ) {
        val color = requireContext().getColor(colorRes)
        card.icon.setImageResource(iconRes)
        card.icon.setColorFilter(color)
        // Translucent tint of the card color behind the icon
        card.icon.background?.setTint(ColorUtils.setAlphaComponent(color, 38))

        card.value.text = value
        card.label.text = label
        card.trend.text = trend ?: ""
        // Hides the trend line when it is null, blank or the single dash placeholder "—", so cards
        // without a trend collapse that row.
        card.trend.visibility = if (trend.isNullOrBlank() || trend == "—") {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun formatHours(hours: Double): String {
        val rounded = hours.toLong()
        // toLong truncates, so an equal value means a whole number. 3.0 gives "3h" and 2.5 gives
        // "2.5h", formatted with the default locale's decimal separator.
        return if (hours == rounded.toDouble()) "${rounded}h" else "%.1f".format(hours) + "h"
    }
}
