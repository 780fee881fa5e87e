/*
 * Shows an exam result as a list whose first row is a summary header and whose other rows review
 * single questions. setResult stores the result and, only when the result allows answers to be
 * shown, its questions; row N after the header binds questions[N - 1]. Before setResult is called
 * the list has no rows. Marks are printed without a trailing ".0" when they are whole numbers.
 */
package exam.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ExamResultHeaderBinding
import app.ui.binding.ExamResultQuestionBinding
import com.garrabex.core.data.model.ExamResult
import com.garrabex.core.data.model.ExamResultQuestion
import com.garrabex.core.data.model.ResultOption
import com.garrabex.features.ResourceIds

class ExamResultAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_QUESTION = 1
    }

    /**
     * Stays null until setResult, and getItemCount reports zero rows while it is null.
     */
    private var examResult: ExamResult? = null
    private var questions: List<ExamResultQuestion> = emptyList()

    fun setResult(result: ExamResult) {
        examResult = result
        // With answers hidden, or with a null question list, the adapter shows the header alone.
        questions = if (result.isShowAnswersAfterExam) {
            result.questions ?: emptyList()
        } else {
            emptyList()
        }
        // A full refresh is used because both the header and the number of rows can change.
        notifyDataSetChanged()
    }

    /**
     * Row 0 is the header whenever there are rows at all, because a result always adds it.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == 0) TYPE_HEADER else TYPE_QUESTION

    /**
     * For example, a result with 5 visible questions gives 6 rows.
     */
    override fun getItemCount(): Int =
        examResult?.let { 1 + questions.size } ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = ExamResultHeaderBinding.inflate(inflater, parent, false)
                HeaderViewHolder(binding)
            }
            else -> {
                val binding = ExamResultQuestionBinding.inflate(inflater, parent, false)
                QuestionViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Nothing is bound if no result has been set.
        val result = examResult ?: return
        // Question rows are shifted by one for the header, so row 3 shows questions[2].
        when (holder) {
            is HeaderViewHolder -> holder.bind(result)
            is QuestionViewHolder -> holder.bind(questions[position - 1])
        }
    }

    class HeaderViewHolder(private val binding: ExamResultHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(result: ExamResult) {
            val context = binding.root.context
            val passed = result.isPassed
            // A null pass state leaves the title empty, while the colour below uses the error
            // colour for both false and null.
            binding.resultTitle.text = when (passed) {
                true -> context.getString(ResourceIds.string.exam_result_pass)
                false -> context.getString(ResourceIds.string.exam_result_fail)
                null -> ""
            }
            binding.resultTitle.setTextColor(
                context.getColor(
                    if (passed == true) {
                        ResourceIds.color.rio_success
                    } else {
                        ResourceIds.color.rio_error
                    }
                )
            )
            // A dash stands in when marks obtained are unknown.
            val obtainedMarks = result.marksObtained?.formatNumber() ?: "—"
            binding.scoreText.text = context.getString(
                ResourceIds.string.exam_result_score_format,
                obtainedMarks,
                result.totalMarks.formatNumber()
            )
            // For example 72.5 becomes "72.5%" and 80.0 becomes "80%"; a null percentage leaves
            // the text empty.
            binding.percentageText.text = result.percentage?.formatNumber()?.plus("%").orEmpty()
            binding.correctText.text = context.getString(
                ResourceIds.string.exam_result_correct,
                result.questionsCorrect
            )
            binding.wrongText.text = context.getString(
                ResourceIds.string.exam_result_wrong,
                result.questionsWrong
            )
            binding.skippedText.text = context.getString(
                ResourceIds.string.exam_result_skipped,
                result.questionsSkipped
            )
        }

        /**
         * Whole values lose their decimal part, so 12.0 prints "12" and 12.5 prints "12.5".
         */
        private fun Double.formatNumber(): String =
            if (this == toLong().toDouble()) toLong().toString() else toString()
    }

    class QuestionViewHolder(private val binding: ExamResultQuestionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(question: ExamResultQuestion) {
            val context = binding.root.context
            // The negative part appears only when it is above zero, e.g. marks 4.0 and
            // negativeMarks 1.0 give "+4 / -1".
            val negativeText = if (question.negativeMarks > 0) " / -${question.negativeMarks.formatNumber()}" else ""
            binding.questionNumberText.text = "Question ${question.questionNumber} · +${question.marks.formatNumber()}$negativeText"
            binding.questionText.text = question.questionText

            // selectedOptionIds is one comma-separated string; it is split without trimming, so
            // ids match only exactly, and null means no selection.
            val selectedIds = question.selectedOptionIds?.split(",") ?: emptyList()
            val selectedOptions = question.options.orEmpty().filter { it.id in selectedIds }
            // When no option matches, the label falls back to the text answer, then the numeric
            // answer, then "Not answered"; matched options join as "A. text, B. text".
            val selectedLabel = selectedOptions.joinToString(", ") { it.formatOption() }.ifBlank {
                question.textAnswer
                    ?: question.numericalAnswer?.toString()
                    ?: "Not answered"
            }
            val status = question.isCorrect
            // An unknown correctness shows the answer in the secondary text colour.
            val colorRes = when (status) {
                true -> ResourceIds.color.rio_success
                false -> ResourceIds.color.rio_error
                null -> ResourceIds.color.rio_text_secondary
            }
            binding.yourAnswerText.setTextColor(context.getColor(colorRes))
            binding.yourAnswerText.text = "Your answer: $selectedLabel"

            // Visibility is set in both branches because recycled holders keep the state of the
            // row they showed before.
            if (!question.explanation.isNullOrBlank()) {
                binding.explanationText.visibility = View.VISIBLE
                binding.explanationText.text = "Explanation: ${question.explanation}"
            } else {
                binding.explanationText.visibility = View.GONE
            }
        }

        private fun Double.formatNumber(): String =
            if (this == toLong().toDouble()) toLong().toString() else toString()

        /**
         * Gives the label, a dot and the text, e.g. "B. Paris".
         */
        private fun ResultOption.formatOption(): CharSequence =
            "${optionLabel}. ${optionText}"
    }
}
