/*
 * Shows a product's discussion thread and lets the student post a comment. onCreate reads the
 * product id from the intent; without one it shows an unavailable message, disables posting and
 * never loads. loadComments fetches the first page of up to 50 entries and replaces the whole list
 * in CommentAdapter, while postComment sends the trimmed text, cut to 1000 characters, and reloads
 * the list when the post succeeds. Each row shows the student's name, initial, comment and date,
 * and the reply block only when the entry has a reply.
 */
package com.garrabex.features.ui.discussion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DiscussionActivityBinding
import app.ui.binding.DiscussionBinding
import com.garrabex.core.data.model.AddProductCommentRequest
import com.garrabex.core.data.model.ProductDiscussion
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import com.garrabex.features.R
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/**
 * A product's discussion (api/product-discussions): the students' comments with the staff
 * replies, newest first, and a box to post a comment. Started with extra_product_id and
 * extra_title.
 */
class DiscussionActivity : AppCompatActivity() {

    private lateinit var binding: DiscussionActivityBinding
    private val adapter = CommentAdapter()
    private var productId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DiscussionActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("extra_title") ?: getString(R.string.discussion_title)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.discussionList.layoutManager = LinearLayoutManager(this)
        binding.discussionList.adapter = adapter
        binding.commentInput.doAfterTextChanged { updateCounter() }
        // Called once so the counter shows a zero count before any typing.
        updateCounter()

        productId = intent.getStringExtra("extra_product_id").orEmpty()
        if (productId.isBlank()) {
            showEmpty(getString(R.string.discussion_unavailable))
            binding.postButton.isEnabled = false
            return
        }
        // The listener is set only when a product id exists.
        binding.postButton.setOnClickListener { postComment() }
        loadComments()
    }

    private fun updateCounter() {
        // Counts the untrimmed text, spaces included.
        binding.charCounter.text = getString(R.string.discussion_char_counter, binding.commentInput.text?.length ?: 0, MAX_LENGTH)
    }

    private fun loadComments() {
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getProductDiscussions(productId, 1, PAGE_SIZE) }
            binding.loadingProgress.visibility = View.GONE
            when (result) {
                is ApiResult.Success -> {
                    // A null body is treated as no comments.
                    val items = result.data?.items.orEmpty()
                    adapter.submit(items)
                    // The empty text is hidden only when there are comments; an empty list shows
                    // the empty message instead.
                    if (items.isEmpty()) showEmpty(getString(R.string.discussion_empty)) else binding.emptyText.visibility = View.GONE
                }
                is ApiResult.ApiResultError -> showEmpty(result.message)
                ApiResult.Loading -> {}
            }
        }
    }

    private fun postComment() {
        val text = binding.commentInput.text?.toString()?.trim().orEmpty()
        // Text that is blank after trimming is rejected before any request.
        if (text.isEmpty()) {
            binding.commentInput.error = getString(R.string.discussion_empty_comment)
            return
        }
        // Disabled while the request is in flight so a second tap cannot post twice; re-enabled
        // for either outcome.
        binding.postButton.isEnabled = false
        lifecycleScope.launch {
            // take keeps only the first 1000 characters, e.g. 1200 typed characters send 1000.
            val result = SafeCall.call { NetworkModule.api.addProductComment(AddProductCommentRequest(productId, text.take(MAX_LENGTH))) }
            binding.postButton.isEnabled = true
            when (result) {
                is ApiResult.Success -> {
                    binding.commentInput.text?.clear()
                    Toast.makeText(this@DiscussionActivity, R.string.discussion_posted, Toast.LENGTH_SHORT).show()
                    // Reloads so the new comment shows with the fields the server returns.
                    loadComments()
                }
                is ApiResult.ApiResultError -> Toast.makeText(this@DiscussionActivity, result.message, Toast.LENGTH_LONG).show()
                ApiResult.Loading -> {}
            }
        }
    }

    private fun showEmpty(message: String) {
        binding.emptyText.text = message
        binding.emptyText.visibility = View.VISIBLE
    }

    private inner class CommentAdapter : RecyclerView.Adapter<CommentAdapter.Holder>() {
        private val items = mutableListOf<ProductDiscussion>()

        inner class Holder(val row: DiscussionBinding) : RecyclerView.ViewHolder(row.root)

        fun submit(list: List<ProductDiscussion>) {
            items.clear()
            items.addAll(list)
            // Every row is rebound, since the whole list is replaced.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(DiscussionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val row = holder.row
            val name = item.studentName?.takeIf { it.isNotBlank() } ?: getString(R.string.discussion_unknown_student)
            row.authorName.text = name
            // first() always has a character because blank names were replaced just above.
            row.authorInitial.text = name.first().uppercase()
            row.commentText.text = item.studentsComment
            row.commentDate.text = formatDate(item.studentCommentedAt)
            // Set both ways on every bind because holders are reused between rows with and without
            // replies.
            row.replyContainer.visibility = if (item.hasReply()) View.VISIBLE else View.GONE
            if (item.hasReply()) {
                row.replyAuthor.text = item.repliedByName?.takeIf { it.isNotBlank() } ?: getString(R.string.discussion_admin_badge)
                row.replyText.text = item.reply
                row.replyDate.text = formatDate(item.repliedAt)
            }
        }
    }

    /** An ISO date-time as a short date ("15 Jan 2025"); anything else is shown as it came. */
    private fun formatDate(value: String?): String =
        runCatching { OffsetDateTime.parse(value).format(DateTimeFormatter.ofPattern("d MMM yyyy")) }.getOrDefault(value.orEmpty())

    companion object {
        private const val MAX_LENGTH = 1000
        // Only this many comments load; there is no next page.
        private const val PAGE_SIZE = 50
    }
}
