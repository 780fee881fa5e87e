/*
 * Builds the question navigation grid: numbered chips coloured by answer state, optionally grouped
 * under collapsible section headers. setQuestions stores the list and rebuilds the flat items list
 * that every adapter call reads; clicking a header toggles its name in collapsedSections and
 * rebuilds again. Clicking a chip passes that question's index to onClick. The GridLayoutManager
 * needs the lookup from createSpanSizeLookup for headers to fill a whole row.
 */
package exam.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ExamQuestionNumberBinding
import app.ui.binding.SectionHeaderBinding
import com.garrabex.core.data.model.AttemptQuestion
import com.garrabex.features.ResourceIds

/**
 * Receives an index into the questions list, not an adapter position.
 */
class QuestionGridAdapter(
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_QUESTION = 1
    }

    /** A flattened grid entry: a section header, or a question chip. */
    private sealed class GridItem {
        /**
         * count is the section's total question count and stays the same while the section is
         * collapsed.
         */
        data class Header(val name: String, val count: Int) : GridItem()
        /**
         * Holds the index into questions, so chip numbers stay fixed when sections above collapse.
         */
        data class Question(val index: Int) : GridItem()
    }

    private var questions: List<AttemptQuestion> = emptyList()
    private var items: List<GridItem> = emptyList()
    /**
     * Not checked against the list; an index outside it simply highlights no chip.
     */
    private var selectedIndex: Int = 0
    /**
     * Holds section names after trimming, so the unnamed section is the empty string.
     */
    private val collapsedSections = mutableSetOf<String>()

    fun setQuestions(newQuestions: List<AttemptQuestion>) {
        questions = newQuestions
        // Collapsed state is reset for every new question list.
        collapsedSections.clear()
        rebuildItems()
    }

    /**
     * Only rebinds rows; the items list is not rebuilt.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    /** Returns (answered, marked for review, not answered) counts. */
    fun getProgressCounts(): Triple<Int, Int, Int> {
        // A question marked for review counts only as marked, even if attempted: 4 attempted with
        // 1 of them marked, plus 2 marked unattempted, out of 10, gives answered 3, marked 3, not
        // answered 4.
        val answered = questions.count { it.isAttempted && !it.isMarkedForReview }
        val markedForReview = questions.count { it.isMarkedForReview }
        return Triple(answered, markedForReview, questions.size - answered - markedForReview)
    }

    /**
     * Rebinds rows without regrouping, so section changes need setQuestions.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /** Groups questions by section name, in order of first appearance, and flattens them into grid items. */
    private fun rebuildItems() {
        // A linked map keeps sections in order of first appearance, and questions without a
        // section name share the empty-string group.
        val groups = linkedMapOf<String, MutableList<Int>>()
        questions.forEachIndexed { index, q ->
            val section = q.sectionName?.trim().orEmpty()
            groups.getOrPut(section) { mutableListOf() }.add(index)
        }
        // Headers appear only with two or more groups and at least one named; all questions in
        // "Physics" show no header, while "" and "Physics" show both, the first with an empty
        // title.
        val showHeaders = groups.keys.any { it.isNotEmpty() } && groups.size > 1
        val out = mutableListOf<GridItem>()
        groups.forEach { (name, indices) ->
            if (showHeaders) out.add(GridItem.Header(name, indices.size))
            // Without headers nothing can be collapsed, so every chip is shown even if a name is
            // still in collapsedSections.
            if (!showHeaders || name !in collapsedSections) {
                indices.forEach { out.add(GridItem.Question(it)) }
            }
        }
        items = out
        notifyDataSetChanged()
    }

    private fun toggleSection(name: String) {
        // remove returns false when the name was absent, so this flips membership either way.
        if (!collapsedSections.remove(name)) collapsedSections.add(name)
        rebuildItems()
    }

    /** Makes section header rows span the full width of a GridLayoutManager with [span] columns. */
    fun createSpanSizeLookup(span: Int): GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            // Positions outside items get span 1 instead of throwing.
            override fun getSpanSize(position: Int): Int =
                if (items.getOrNull(position) is GridItem.Header) span else 1
        }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is GridItem.Header -> TYPE_HEADER
            is GridItem.Question -> TYPE_QUESTION
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            SectionViewHolder(SectionHeaderBinding.inflate(inflater, parent, false))
        } else {
            ChipViewHolder(ExamQuestionNumberBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because onCreateViewHolder picks the holder type from the same items
        // entry.
        when (val item = items[position]) {
            is GridItem.Header -> bindHeader(holder as SectionViewHolder, item)
            is GridItem.Question -> bindChip(holder as ChipViewHolder, item.index)
        }
    }

    private fun bindHeader(holder: SectionViewHolder, item: GridItem.Header) {
        val binding = holder.binding
        binding.sectionTitle.text = item.name
        binding.sectionMeta.text = binding.root.context.getString(
            ResourceIds.string.exam_section_questions_format,
            item.count
        )
        binding.sectionMeta.visibility = View.VISIBLE
        val collapsed = item.name in collapsedSections
        // 0 degrees marks a collapsed section and 180 an expanded one.
        binding.expandIcon.rotation = if (collapsed) 0f else 180f
        // The listener captures the section name, so it stays correct whatever position the header
        // later moves to.
        binding.root.setOnClickListener { toggleSection(item.name) }
    }

    private fun bindChip(holder: ChipViewHolder, index: Int) {
        val binding = holder.binding
        val context = binding.root.context
        val question = questions[index]
        // Numbers are 1-based and count across all sections, so the first chip of a second section
        // with 5 questions before it reads "6".
        binding.questionNumber.text = (index + 1).toString()
        val isCurrent = index == selectedIndex

        val isAnswered = question.isAttempted
        val isReview = question.isMarkedForReview
        // Current outranks review, which outranks answered, so a chip both attempted and marked
        // uses the review background.
        val background = when {
            isCurrent -> ResourceIds.drawable.bg_exam_chip_current
            isReview -> ResourceIds.drawable.bg_exam_chip_review
            isAnswered -> ResourceIds.drawable.bg_exam_chip_answered
            else -> ResourceIds.drawable.bg_exam_chip_unanswered
        }
        val textColor = when {
            isCurrent -> ResourceIds.color.white
            else -> ResourceIds.color.rio_text_primary
        }
        binding.root.setBackgroundResource(background)
        binding.questionNumber.setTextColor(ContextCompat.getColor(context, textColor))
        binding.currentLabel.visibility = if (isCurrent) View.VISIBLE else View.GONE
        // The current chip shows its label in place of the status icon.
        binding.statusIcon.visibility = if (isCurrent) View.GONE else View.VISIBLE
        // Icon and tint follow the same order as the background: review, then answered, then
        // unanswered.
        if (!isCurrent) {
            val iconRes = when {
                isReview -> ResourceIds.drawable.ic_bookmark
                isAnswered -> ResourceIds.drawable.ic_check_circle
                else -> ResourceIds.drawable.ic_dot
            }
            val tintRes = when {
                isReview -> ResourceIds.color.exam_orange
                isAnswered -> ResourceIds.color.exam_green
                else -> ResourceIds.color.exam_grey_dot
            }
            binding.statusIcon.setImageResource(iconRes)
            binding.statusIcon.imageTintList = ContextCompat.getColorStateList(context, tintRes)
        }
        binding.root.setOnClickListener { onClick(index) }
    }

    class ChipViewHolder(val binding: ExamQuestionNumberBinding) :
        RecyclerView.ViewHolder(binding.root)

    class SectionViewHolder(val binding: SectionHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)
}
