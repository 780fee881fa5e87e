/*
 * Lists one summary row per exam, with the best score and attempt count, and passes a clicked item
 * to onItemClick. Submitted lists are diffed by ListAdapter: rows are the same exam when examId
 * matches, and unchanged when the items are equal.
 */
package exam.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ExamReportBinding
import com.garrabex.core.data.model.StudentExamReportItem

class ReportAdapter(
    private val onItemClick: (StudentExamReportItem) -> Unit
) : ListAdapter<StudentExamReportItem, ReportAdapter.ReportViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StudentExamReportItem>() {
            override fun areItemsTheSame(
                oldItem: StudentExamReportItem,
                newItem: StudentExamReportItem
            ) = oldItem.examId == newItem.examId

            override fun areContentsTheSame(
                oldItem: StudentExamReportItem,
                newItem: StudentExamReportItem
            ) = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        val binding = ExamReportBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReportViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * inner gives the holder access to the adapter's onItemClick.
     */
    inner class ReportViewHolder(private val binding: ExamReportBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: StudentExamReportItem) {
            binding.examName.text = item.examName
            binding.courseName.text = item.courseName.orEmpty()
            // Missing best values show a dash in place of the number.
            val percentage = item.bestPercentage?.formatNumber()?.plus("%") ?: "—"
            val marks = item.bestMarks?.formatNumber() ?: "—"
            // An unknown pass state adds no suffix.
            val passLabel = when (item.isBestPassed) {
                true -> " · Passed"
                false -> " · Not Passed"
                null -> ""
            }
            // For example best marks 45.0 of 50.0 at 90.0 percent, passed, gives "Best: 45 / 50
            // (90%) · Passed".
            binding.bestScore.text = "Best: $marks / ${item.totalMarks.formatNumber()} ($percentage)$passLabel"
            // Only exactly one attempt is singular, so 0 reads "0 attempts".
            binding.attemptsCount.text = "${item.totalAttempts} attempt${if (item.totalAttempts == 1) "" else "s"}"
            binding.root.setOnClickListener { onItemClick(item) }
        }

        /**
         * Drops the decimal part of whole values, so 50.0 prints "50".
         */
        private fun Double.formatNumber(): String =
            if (this == toLong().toDouble()) toLong().toString() else toString()
    }
}
