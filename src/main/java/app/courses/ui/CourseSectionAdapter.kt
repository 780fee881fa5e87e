/*
 * Shows a course as a flat RecyclerView list of section headers, each followed by the contents of
 * its section when that section is expanded or a filter is active. The list also carries search
 * and type filtering, download state, and per-content open and watch progress. Setters store state
 * in the adapter's fields, then either call rebuildItems to regenerate the row list or only notify
 * so that existing rows rebind. Both inner view holders read that shared state at bind time, along
 * with OfflineLicenseStore, OfflineProgressStore and OpenCountStore, so a row reflects the state
 * at the moment it is bound. Content and download taps go back to the caller through the two
 * callbacks, while header taps toggle expansion inside the adapter.
 */
package app.courses.ui

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CourseContentBinding
import app.ui.binding.SectionHeaderBinding
import com.garrabex.core.data.model.CourseContent
import com.garrabex.core.data.model.CourseSection
import com.garrabex.core.offline.OfflineLicenseStore
import com.garrabex.core.offline.OfflineProgressStore
import com.garrabex.features.R
import kotlin.math.max

class CourseSectionAdapter(
    private val onContentClick: (CourseContent) -> Unit,
    private val onDownloadClick: (CourseContent) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The rows actually rendered. Every position RecyclerView passes in indexes this list, so it
    // is changed only inside rebuildItems, which ends with a full notify.
    private val items = mutableListOf<ListItem>()
    private val sections = mutableListOf<CourseSection>()
    // Holds ids of sections opened by the user. It is ignored while a filter is active, because
    // then every matching content is shown.
    private val expandedSectionIds = mutableSetOf<Int>()
    // Maps a content id to its download percent. A key being present is what marks a download as
    // in progress for that row.
    private val progressByContent = mutableMapOf<Int, Int>()
    private var progressVisible = false
    private var searchQuery: String = ""
    private var contentTypeFilter: String? = null
    // Null means unlimited opens. Otherwise it is the per-content maximum shown in the opens
    // label.
    private var openLimit: Int? = null
    private var scale: Double? = null

    fun setScale(scale: Double?) {
        // Returning early on an equal value avoids rebinding every row when the caller repeats a
        // value.
        if (this.scale == scale) return
        this.scale = scale
        notifyDataSetChanged()
    }

    fun setSections(sections: List<CourseSection>) {
        this.sections.clear()
        this.sections.addAll(sections)
        expandedSectionIds.clear()
        // New sections reset expansion so that only the first section with at least one content
        // starts open. If no section has contents, all start collapsed.
        sections.firstOrNull { !it.contents.isNullOrEmpty() }?.let { expandedSectionIds.add(it.id) }
        rebuildItems()
    }

    fun setOpenLimit(limit: Int?) {
        if (openLimit == limit) return
        openLimit = limit
        notifyDataSetChanged()
    }

    fun setProgressVisible(visible: Boolean) {
        if (progressVisible == visible) return
        progressVisible = visible
        notifyDataSetChanged()
    }

    fun updateProgress(progress: Map<Int, Int>) {
        // Takes the union of the old and new keys, so rows whose download entry disappeared are
        // rebound too and switch back from the progress bar to the button.
        val changedIds = progressByContent.keys + progress.keys
        progressByContent.clear()
        progressByContent.putAll(progress)
        changedIds.forEach { rebindContent(it) }
    }

    private fun rebindContent(contentId: Int) {
        // Only the first row with that content id is refreshed. Ids not currently in items, such
        // as those in a collapsed section, are skipped.
        val index = items.indexOfFirst { it is ListItem.ContentItem && it.content.id == contentId }
        if (index != -1) notifyItemChanged(index)
    }

    fun setFilter(query: String, type: String?) {
        // Trimming means a query of only spaces counts as no search, and isFiltering stays false.
        searchQuery = query.trim()
        contentTypeFilter = type
        rebuildItems()
    }

    // Section headers can never remain under an active filter without at least one matching
    // content, so checking for the absence of content rows is enough.
    fun isFilteredEmpty(): Boolean = isFiltering() && items.none { it is ListItem.ContentItem }

    // Yields one entry per content with a non-blank type, in section order, so a type can appear
    // more than once.
    fun getContentTypes(): List<String> =
        sections.flatMap { it.contents.orEmpty() }.mapNotNull { it.contentType?.takeIf { t -> t.isNotBlank() } }.toList()

    fun refresh() {
        notifyDataSetChanged()
    }

    private fun toggleSection(section: CourseSection) {
        if (section.contents.isNullOrEmpty()) return
        // Set.add returns false when the id is already present, which is used here to turn one
        // call into a toggle.
        if (!expandedSectionIds.add(section.id)) {
            expandedSectionIds.remove(section.id)
        }
        rebuildItems()
    }

    private fun rebuildItems() {
        items.clear()
        val filtering = isFiltering()
        sections.forEach { section ->
            val matchingContents = section.contents.orEmpty().filter { matchesFilter(it) }
            // While filtering, sections with no matches lose their header as well.
            if (filtering && matchingContents.isEmpty()) return@forEach
            items.add(ListItem.SectionItem(section))
            // When not filtering, matchesFilter accepts everything, so an expanded section shows
            // all its contents.
            if (filtering || expandedSectionIds.contains(section.id)) {
                matchingContents.forEach { items.add(ListItem.ContentItem(it)) }
            }
        }
        notifyDataSetChanged()
    }

    private fun isFiltering(): Boolean = searchQuery.isNotEmpty() || contentTypeFilter != null

    private fun matchesFilter(content: CourseContent): Boolean {
        // With no type filter, the safe call gives null, null is not equal to false, and the check
        // passes. With a filter of "video", a type of "Video" passes and "Pdf" is rejected.
        if (contentTypeFilter?.equals(content.contentType, ignoreCase = true) == false) return false
        // For example, the query "intro" matches the title "Introduction". A non-empty query that
        // does not match falls through to the next line and returns false.
        if (searchQuery.isNotEmpty() && content.title.orEmpty().contains(searchQuery, ignoreCase = true)) return true
        return searchQuery.isEmpty()
    }

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ListItem.SectionItem -> VIEW_TYPE_SECTION
        is ListItem.ContentItem -> VIEW_TYPE_CONTENT
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_SECTION) {
            SectionViewHolder(SectionHeaderBinding.inflate(inflater, parent, false))
        } else {
            ContentViewHolder(CourseContentBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These casts rely on onCreateViewHolder creating the holder class that matches the view
        // type of the same item.
        when (val item = items[position]) {
            is ListItem.SectionItem -> (holder as SectionViewHolder).bind(item.section)
            is ListItem.ContentItem -> (holder as ContentViewHolder).bind(item.content)
        }
    }

    inner class SectionViewHolder(private val binding: SectionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(section: CourseSection) {
            binding.sectionTitle.text = section.title
            binding.sectionMeta.text = buildSubtitle(binding.root.context.resources, section)
            val filtering = isFiltering()
            // Rotating the icon by 180 degrees marks a header as open. While filtering every
            // header appears open, because all its matches are listed.
            val isExpanded = filtering || expandedSectionIds.contains(section.id)
            binding.expandIcon.rotation = if (isExpanded) 180f else 0f
            binding.expandIcon.visibility = if (section.contents.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            // While filtering, headers are not clickable and the listener is cleared, since
            // toggling would not change the filtered list.
            binding.root.isClickable = !filtering
            binding.root.setOnClickListener(if (filtering) null else View.OnClickListener { toggleSection(section) })
        }

        private fun buildSubtitle(resources: Resources, section: CourseSection): String {
            val contents = section.contents.orEmpty()
            // The type comparison ignores case, and a null type never matches. Types outside the
            // six counted below contribute nothing to the subtitle.
            fun count(vararg types: String): Int = contents.count { c -> types.any { c.contentType.equals(it, ignoreCase = true) } }
            fun nonZero(v: Int) = if (v > 0) v else null

            val video = nonZero(count("Video"))?.let { resources.getQuantityString(R.plurals.section_videos_count, it, it) }
            val audio = nonZero(count("Audio"))?.let { resources.getQuantityString(R.plurals.section_audios_count, it, it) }
            val pdf = nonZero(count("Pdf"))?.let { resources.getQuantityString(R.plurals.section_pdfs_count, it, it) }
            val exam = nonZero(count("Exam"))?.let { resources.getQuantityString(R.plurals.section_exams_count, it, it) }
            val live = nonZero(count("LiveSession"))?.let { resources.getQuantityString(R.plurals.section_live_sessions_count, it, it) }
            val openContent = nonZero(count("OpenContent"))?.let { resources.getQuantityString(R.plurals.section_open_contents_count, it, it) }

            // Each non-zero count becomes a plural string, and those strings are joined with a
            // middle dot. A section with none of these types gets the zero-count item string
            // instead.
            val parts = listOfNotNull(video, audio, pdf, exam, live, openContent)
            return if (parts.isEmpty()) {
                resources.getQuantityString(R.plurals.section_item_count, 0, 0)
            } else {
                parts.joinToString(" · ")
            }
        }
    }

    inner class ContentViewHolder(private val binding: CourseContentBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(content: CourseContent) {
            binding.title.text = content.title ?: "Untitled"
            binding.type.text = content.contentType?.uppercase() ?: ""
            binding.icon.setImageResource(iconForType(content.contentType))
            // Listeners and visibilities are set on every bind because holders are recycled
            // between contents.
            binding.root.setOnClickListener { onContentClick(content) }

            bindOpens(content)

            // Only these three types get a download control. For all others, both the button and
            // the progress group are hidden.
            val isDownloadable = content.contentType.equals("Video", ignoreCase = true) ||
                    content.contentType.equals("Audio", ignoreCase = true) ||
                    content.contentType.equals("Pdf", ignoreCase = true)
            if (!isDownloadable) {
                binding.downloadButton.visibility = View.GONE
                binding.downloadProgressGroup.visibility = View.GONE
            } else {
                // An ongoing download takes precedence over the license state and shows the
                // percent in place of the button.
                val downloadProgress = progressByContent[content.id]
                if (downloadProgress != null) {
                    binding.downloadButton.visibility = View.GONE
                    binding.downloadProgressGroup.visibility = View.VISIBLE
                    binding.downloadProgressBar.setProgressCompat(downloadProgress, true)
                    binding.downloadProgressText.text = binding.root.context.getString(R.string.download_progress_percent_format, downloadProgress)
                } else {
                    binding.downloadProgressGroup.visibility = View.GONE
                    val hasLicense = OfflineLicenseStore.getLicense(binding.root.context, content.id) != null
                    // With progressVisible false, the button appears only for downloaded content
                    // so that the download can be removed. With a license it shows delete, and
                    // otherwise it shows download.
                    if (!progressVisible && !hasLicense) {
                        binding.downloadButton.visibility = View.GONE
                    } else {
                        binding.downloadButton.visibility = View.VISIBLE
                        binding.downloadButton.setImageResource(if (hasLicense) R.drawable.ic_delete else R.drawable.ic_download)
                        binding.downloadButton.contentDescription = binding.root.context.getString(
                            if (hasLicense) R.string.remove_download_button else R.string.download_content_button
                        )
                        binding.downloadButton.setOnClickListener { onDownloadClick(content) }
                    }
                }
            }
        }

        private fun bindOpens(content: CourseContent) {
            val context = binding.root.context
            val store = OfflineProgressStore(context.applicationContext)
            // Copying the field into a local value lets it be smart-cast after the null check.
            val limit = openLimit
            val hasOpensTab = isMediaType(content)

            if (hasOpensTab) {
                binding.opensLabel.text = if (limit != null) {
                    val used = OpenCountStore.getOpenCount(context, content.id)
                    // For example, a limit of 3 with 5 recorded opens shows 0 left of 3 rather
                    // than a negative number.
                    val remaining = max(limit - used, 0)
                    context.getString(R.string.content_opens_left_format, remaining, limit)
                } else {
                    context.getString(R.string.content_opens_unlimited)
                }
                binding.opensLabel.visibility = View.VISIBLE
            } else {
                binding.opensLabel.visibility = View.GONE
            }
            // Non-media rows hide the progress group whenever the watch data gives nothing to
            // show.
            val fallbackVisibility = if (hasOpensTab) View.VISIBLE else View.GONE

            // Completed content shows only the tick. The group stays visible for media types so
            // the row keeps its layout.
            if (store.isCompleted(content.id)) {
                binding.progressGroup.visibility = fallbackVisibility
                binding.progressBar.visibility = View.GONE
                binding.progressLabel.visibility = View.GONE
                binding.completedTick.visibility = View.VISIBLE
                return
            }

            binding.completedTick.visibility = View.GONE
            val baseTotal = store.getTotalSeconds(content.id)
            val watched = store.getWatchedSeconds(content.id)
            // Without a positive total and positive watched time there is nothing to draw, so both
            // the bar and the label are hidden.
            if (baseTotal <= 0 || watched <= 0) {
                binding.progressGroup.visibility = fallbackVisibility
                binding.progressBar.visibility = View.GONE
                binding.progressLabel.visibility = View.GONE
                return
            }

            // With a positive scale factor the total is scaled and the saved
            // seconds are used as the watched time.
            val rawScale = scale?.takeIf { it > 0.0 }
            val total: Int
            val remaining: Int
            val percent: Int
            if (rawScale != null) {
                // For example, a base total of 600 with scale 1.5 gives 900. The floor of 1 keeps
                // the later division from dividing by zero.
                total = max((baseTotal * rawScale).toInt(), 1)
                val watchedScaled = store.getSavedSeconds(content.id).toInt()
                remaining = max(total - watchedScaled, 0)
                // For example, 300 saved seconds against a total of 900 leaves 600 remaining,
                // which gives a percent of 33.
                percent = (((total - remaining).toDouble() * 100.0) / total).toInt().coerceIn(0, 100)
            } else {
                total = baseTotal
                // For example, 150 watched out of 600 leaves 450, which gives a percent of 25.
                // Watched time above the total clamps the remaining time to 0 and the percent to
                // 100.
                remaining = max(total - watched, 0)
                percent = (((total - remaining).toDouble() * 100.0) / total).toInt().coerceIn(0, 100)
            }
            binding.progressGroup.visibility = View.VISIBLE
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.progress = percent
            binding.progressLabel.visibility = View.VISIBLE
            binding.progressLabel.text = context.getString(
                R.string.content_watch_time_left_format,
                formatDuration(remaining),
                formatDuration(total)
            )
        }

        /**
         * For example, 3700 seconds becomes "1h 1m" because seconds are dropped once hours are
         * shown, 3600 becomes "1h", 90 becomes "1m 30s", and 0 becomes "0s".
         */
        private fun formatDuration(seconds: Int): String {
            val hours = seconds / 3600
            val minutes = (seconds % 3600) / 60
            val secs = seconds % 60
            return when {
                hours > 0 && minutes > 0 -> "${hours}h ${minutes}m"
                hours > 0 -> "${hours}h"
                minutes > 0 && secs > 0 -> "${minutes}m ${secs}s"
                minutes > 0 -> "${minutes}m"
                else -> "${secs}s"
            }
        }

        // Open limits apply only to videos, audios, PDFs and exams.
        private fun isMediaType(content: CourseContent): Boolean {
            // A null type becomes an empty string, so it is never treated as a media type.
            val type = content.contentType.orEmpty().lowercase()
            return type == "video" || type == "audio" || type == "pdf" || type == "exam"
        }
    }

    // Type comparison ignores case. Null or unknown types fall back to the generic icon.
    private fun iconForType(type: String?): Int = when {
        type.equals("Video", ignoreCase = true) -> R.drawable.ic_play_circle
        type.equals("Audio", ignoreCase = true) -> R.drawable.ic_audio
        type.equals("Pdf", ignoreCase = true) -> R.drawable.ic_pdf
        type.equals("Exam", ignoreCase = true) -> R.drawable.ic_exam
        type.equals("LiveSession", ignoreCase = true) -> R.drawable.ic_live_session
        else -> R.drawable.ic_content_generic
    }

    /** The rows of the list: a section header, or one content of an expanded or filtered section. */
    private sealed class ListItem {
        data class SectionItem(val section: CourseSection) : ListItem()
        data class ContentItem(val content: CourseContent) : ListItem()
    }

    companion object {
        /**
         * These values only need to differ between the two row kinds. getItemViewType and
         * onCreateViewHolder must use the same mapping.
         */
        private const val VIEW_TYPE_SECTION = 0
        private const val VIEW_TYPE_CONTENT = 1
    }
}
