/*
 * Shows the result of one attempt: the id from the intent drives a single fetch whose data goes to
 * ExamResultAdapter, which fills the list. A missing id, a failed call or a success with no data
 * shows an error instead.
 */
package com.garrabex.features.ui.exam

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ExamResultBinding
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import com.garrabex.features.ResourceIds
import exam.ui.ExamResultAdapter
import kotlinx.coroutines.launch

/** The result of one submitted attempt ({@code extra_attempt_id}): the score, then each question. */
class ExamResultActivity : AppCompatActivity() {

    private lateinit var binding: ExamResultBinding
    private val adapter = ExamResultAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExamResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(ResourceIds.string.exam_result_title)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.reviewRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.reviewRecyclerView.adapter = adapter

        // Without an attempt id no request is made and only the error shows.
        val attemptId = intent.getStringExtra("extra_attempt_id")
        if (attemptId.isNullOrBlank()) {
            showError(getString(ResourceIds.string.generic_error))
            return
        }
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getExamResult(attemptId) }
            binding.loadingProgress.visibility = View.GONE
            // A success with null data is shown as the generic error, not as an empty result.
            when (result) {
                is ApiResult.Success -> result.data?.let { adapter.setResult(it) }
                    ?: showError(getString(ResourceIds.string.generic_error))
                is ApiResult.ApiResultError -> showError(result.message)
                ApiResult.Loading -> Unit
            }
        }
    }

    private fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }
}
