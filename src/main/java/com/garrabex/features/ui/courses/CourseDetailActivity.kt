/*
 * Shows one course and lets the student open, filter and download its contents. onCreate reads the
 * course id or slug, wires the section adapter, starts collecting download events and calls
 * loadCourse. That fetches the course detail, then the student's access for it (open limit,
 * watch-time scale, download flag), then the server's view history, which feeds the stored open
 * counts before any pending content is opened. openContent enforces the open limit for limited
 * types and routes by content type to a player, viewer or exam screen; onNewIntent uses the same
 * path for a content asked for later.
 */
package com.garrabex.features.ui.courses

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.courses.ui.CourseSectionAdapter
import app.courses.ui.OpenCountStore
import app.ui.binding.CourseDetailBinding
import com.garrabex.core.ImageCache
import com.garrabex.core.data.model.CourseContent
import com.garrabex.core.data.model.CourseDetail
import com.garrabex.core.offline.DownloadResult
import com.garrabex.core.offline.OfflineDownloadManager
import com.garrabex.core.offline.OfflineDownloads
import com.garrabex.core.offline.OfflineLicenseStore
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import com.garrabex.features.R
import com.garrabex.features.ui.exam.ExamInfoActivity
import com.garrabex.features.ui.live.LiveSessionActivity
import com.garrabex.features.ui.opencontent.OpenContentActivity
import com.garrabex.features.ui.player.AudioPlayerActivity
import com.garrabex.features.ui.player.PdfViewerActivity
import com.garrabex.features.ui.player.VideoPlayerActivity
import kotlinx.coroutines.launch

/**
 * One course: its title, meta and description, then its sections and contents with search, a
 * type filter, watch progress, open counts and downloads. Each content opens its own screen.
 * Started with extra_course_id_or_slug, and extra_open_content_id to open one content at once.
 */
class CourseDetailActivity : AppCompatActivity() {

    private lateinit var binding: CourseDetailBinding
    private lateinit var adapter: CourseSectionAdapter
    /**
     * Empty until read from the intent; a blank value stops onCreate before anything loads.
     */
    private var courseIdOrSlug: String = ""
    private var course: CourseDetail? = null
    /**
     * Null means the contents can be opened without a limit.
     */
    private var openLimit: Int? = null
    /**
     * Null means every content type is shown.
     */
    private var typeFilter: String? = null
    /**
     * Holds the content to open once the course is known; cleared as soon as it is used.
     */
    private var pendingOpenContentId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CourseDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        courseIdOrSlug = intent.getStringExtra(EXTRA_COURSE_ID_OR_SLUG).orEmpty()
        // The -1 default and any other id that is not positive become null.
        pendingOpenContentId = intent.getIntExtra(EXTRA_OPEN_CONTENT_ID, -1).takeIf { it > 0 }
        if (courseIdOrSlug.isBlank()) {
            showMessage(getString(R.string.generic_error))
            return
        }

        // Only created after a valid id, so onResume must check that the adapter exists.
        adapter = CourseSectionAdapter(::openContent, ::onDownloadClick)
        binding.contentsList.layoutManager = LinearLayoutManager(this)
        binding.contentsList.adapter = adapter
        binding.searchInput.doAfterTextChanged { applyFilter() }
        binding.filterButton.setOnClickListener { showFilterDialog() }
        observeDownloads()
        loadCourse()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The video player comes back here (single top) to open another lesson.
        setIntent(intent)
        pendingOpenContentId = intent.getIntExtra(EXTRA_OPEN_CONTENT_ID, -1).takeIf { it > 0 }
        // When the course has not loaded yet, loadCourse opens the pending content once it
        // finishes.
        if (course != null) openPendingContent()
    }

    override fun onResume() {
        super.onResume()
        // Progress and open counts change while a player is in front.
        if (::adapter.isInitialized) adapter.refresh()
    }

    private fun loadCourse() {
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getStudentCourse(courseIdOrSlug) }
            // A failure or a null body shows the message and ends here, so access and history are
            // never fetched.
            val detail = (result as? ApiResult.Success)?.data
            if (detail == null) {
                showMessage((result as? ApiResult.ApiResultError)?.message ?: getString(R.string.generic_error))
                return@launch
            }
            course = detail

            // The course access sets the open limit, the watch-time scale and whether downloads are offered.
            val access = (SafeCall.call { NetworkModule.api.getMyCourses() } as? ApiResult.Success)
                ?.data?.firstOrNull { it.courseId == detail.id }
            // For example, opens 3 with type "limited" gives 3; opens 3 with another type, opens
            // 0, or no matching access gives null.
            openLimit = access?.opens?.takeIf { it > 0 && access.opensType.equals("Limited", ignoreCase = true) }
            // The adapter gets these settings before bindCourse hands it the sections.
            adapter.setOpenLimit(openLimit)
            adapter.setScale(access?.watchTimeFactor)
            adapter.setProgressVisible(access?.isDownloadEnabled == true)
            binding.loadingProgress.visibility = View.GONE
            bindCourse(detail)

            // Opens recorded by the server (one viewing session each) raise the local counts.
            val history = (SafeCall.call { NetworkModule.api.getMyVideoInteractions(detail.id) } as? ApiResult.Success)?.data
            // Counts history entries per content id, e.g. three entries for content 12 pass 12 and
            // 3 to setOpenCountIfHigher.
            history?.items.orEmpty().groupingBy { it.courseContentId }.eachCount().forEach { (contentId, count) ->
                OpenCountStore.setOpenCountIfHigher(applicationContext, contentId, count)
            }
            // Refreshed after the counts change so the rows show them.
            adapter.refresh()
            // Opened only now so the limit check in openContent sees the counts from the server
            // history.
            openPendingContent()
        }
    }

    private fun bindCourse(detail: CourseDetail) {
        supportActionBar?.title = detail.title
        binding.title.text = detail.title
        val sections = detail.sections.orEmpty()
        // Total contents over all sections, e.g. sections of 4 and 3 contents give 7.
        val contents = sections.sumOf { it.contents.orEmpty().size }
        // Null or blank parts are dropped, e.g. level "Beginner" and language "English" with no
        // instructor give "Beginner · English".
        binding.meta.text = listOfNotNull(
            detail.instructorName?.takeIf { it.isNotBlank() },
            detail.level?.takeIf { it.isNotBlank() },
            detail.language?.takeIf { it.isNotBlank() },
        ).joinToString(" · ")
        // The full description is preferred; the short one is used only when it is null. Either is
        // rendered as HTML.
        val description = detail.description ?: detail.shortDescription
        if (description.isNullOrBlank()) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.loadDataWithBaseURL(null, description, "text/html", "utf-8", null)
        }
        // The thumbnail is set only when getBitmap returns a bitmap; otherwise the view is left as
        // it is.
        ImageCache.getBitmap(detail.thumbnailUrl)?.let { binding.thumbnail.setImageBitmap(it) }
        binding.heading.text = getString(R.string.course_content_heading)
        binding.summary.text = getString(R.string.course_content_summary_format, sections.size, contents)
        adapter.setSections(sections)
        // A course with no contents at all shows the no-match text.
        binding.noContentText.visibility = if (contents == 0) View.VISIBLE else View.GONE
        if (contents == 0) binding.noContentText.text = getString(R.string.no_content_match)
    }

    private fun applyFilter() {
        // Does nothing before the course has loaded.
        if (course == null) return
        adapter.setFilter(binding.searchInput.text?.toString().orEmpty(), typeFilter)
        binding.noContentText.text = getString(R.string.no_content_match)
        binding.noContentText.visibility = if (adapter.isFilteredEmpty()) View.VISIBLE else View.GONE
    }

    private fun showFilterDialog() {
        // Types differing only in case show once, under the first spelling met.
        val types = adapter.getContentTypes().distinctBy { it.lowercase() }
        val labels = listOf(getString(R.string.filter_all)) + types
        // Offset by one because "All" sits at index 0, e.g. types [Video, PDF] with filter "pdf"
        // check index 2; a filter no longer in the list gives -1 + 1, so "All" is checked.
        val checked = typeFilter?.let { f -> types.indexOfFirst { it.equals(f, ignoreCase = true) } + 1 } ?: 0
        AlertDialog.Builder(this)
            .setTitle(R.string.filter_by_type)
            .setSingleChoiceItems(labels.toTypedArray(), checked) { dialog, which ->
                typeFilter = if (which == 0) null else types[which - 1]
                // The button shows the chosen type, or its default label when "All" is picked.
                binding.filterButton.text = if (which == 0) getString(R.string.filter_button) else types[which - 1]
                applyFilter()
                dialog.dismiss()
            }
            .show()
    }

    private fun openPendingContent() {
        val id = pendingOpenContentId ?: return
        // Cleared before the lookup, so an id is tried once even when no content matches it.
        pendingOpenContentId = null
        // Searches every section; an id matching no content opens nothing.
        course?.sections.orEmpty().flatMap { it.contents.orEmpty() }.firstOrNull { it.id == id }?.let(::openContent)
    }

    private fun openContent(content: CourseContent) {
        // Nothing opens until the course has loaded.
        val courseId = course?.id ?: return
        val type = content.contentType.orEmpty().lowercase()
        // Videos, audios, PDFs and exams count against the access's open limit.
        val limit = openLimit
        // A count equal to the limit already blocks, e.g. limit 3 and count 3 show the limit
        // toast.
        if (limit != null && type in LIMITED_TYPES && OpenCountStore.getOpenCount(this, content.id) >= limit) {
            Toast.makeText(this, R.string.content_opens_limit_reached, Toast.LENGTH_LONG).show()
            return
        }
        // Types are compared in lowercase; an unknown type shows a toast and is never counted.
        val target = when (type) {
            "video" -> VideoPlayerActivity::class.java
            "audio" -> AudioPlayerActivity::class.java
            "pdf" -> PdfViewerActivity::class.java
            "opencontent" -> OpenContentActivity::class.java
            "exam" -> ExamInfoActivity::class.java
            "livesession" -> LiveSessionActivity::class.java
            else -> {
                Toast.makeText(this, R.string.open_content_unavailable, Toast.LENGTH_LONG).show()
                return
            }
        }
        // The PDF viewer counts its own opens once the file is shown.
        if (type == "video" || type == "audio") OpenCountStore.incrementOpenCount(applicationContext, content.id)
        // Every target gets the same extras, including the proctoring flag, whatever its type.
        startActivity(
            Intent(this, target)
                .putExtra("extra_course_content_id", content.id)
                .putExtra("extra_course_id", courseId)
                .putExtra("extra_title", content.title)
                .putExtra("extra_proctoring_enabled", content.isEnableProctoring),
        )
    }

    private fun onDownloadClick(content: CourseContent) {
        // A stored license marks the content as downloaded, so a tap offers to remove it instead
        // of downloading again.
        if (OfflineLicenseStore.getLicense(this, content.id) != null) {
            AlertDialog.Builder(this)
                .setTitle(R.string.remove_download_title)
                .setMessage(R.string.remove_download_message)
                .setPositiveButton(R.string.remove_download_button) { _, _ ->
                    OfflineDownloadManager.deleteDownload(applicationContext, content.id)
                    adapter.refresh()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
            return
        }
        OfflineDownloads.enqueue(this, content.id, content.title, 0, course?.id.orEmpty())
        Toast.makeText(this, R.string.download_started, Toast.LENGTH_SHORT).show()
    }

    private fun observeDownloads() {
        // Each progress state goes to the adapter; both collectors end with the activity's
        // lifecycle scope.
        lifecycleScope.launch { OfflineDownloads.stateFlow.collect { adapter.updateProgress(it) } }
        lifecycleScope.launch {
            // Each finished download shows a toast and refreshes the rows so their download state
            // updates.
            OfflineDownloads.completionFlow.collect { completion ->
                val message = when (val result = completion.result) {
                    is DownloadResult.Complete -> getString(R.string.download_complete)
                    is DownloadResult.Error -> result.message
                }
                Toast.makeText(this@CourseDetailActivity, message, Toast.LENGTH_LONG).show()
                adapter.refresh()
            }
        }
    }

    /**
     * Used for a missing id and for a failed load; it also hides the spinner.
     */
    private fun showMessage(message: String) {
        binding.loadingProgress.visibility = View.GONE
        binding.noContentText.text = message
        binding.noContentText.visibility = View.VISIBLE
    }

    companion object {
        const val EXTRA_COURSE_ID_OR_SLUG = "extra_course_id_or_slug"
        const val EXTRA_OPEN_CONTENT_ID = "extra_open_content_id"
        /**
         * Lowercase names matched against the lowercased content type; open content and live
         * sessions are not limited.
         */
        private val LIMITED_TYPES = setOf("video", "audio", "pdf", "exam")
    }
}
