/*
 * Shows the downloads saved in OfflineLicenseStore and lets the user open or delete each one.
 * onCreate sets up the toolbar and the adapter, whose open and remove callbacks lead to openFile
 * and confirmRemove. onResume calls refresh, so the list is read again from the store each time
 * the activity comes back to the foreground. A confirmed removal deletes the download through
 * OfflineDownloadManager and then refreshes the list.
 */
package com.garrabex.features.ui.downloads

import adapters.DownloadsAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrabex.core.offline.OfflineDownloadManager
import com.garrabex.core.offline.OfflineLicenseStore
import com.garrabex.core.offline.OfflineLicenseStore.StoredLicense
import com.garrabex.features.ResourceIds
import com.garrabex.features.ui.player.OfflineMediaPlayerActivity
import com.garrabex.features.ui.player.PdfViewerActivity
import app.ui.binding.DownloadsBinding

class DownloadsActivity : AppCompatActivity() {

    private lateinit var binding: DownloadsBinding
    private lateinit var adapter: DownloadsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DownloadsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(ResourceIds.string.my_downloads_title)
        binding.toolbar.setNavigationOnClickListener { navigateUp() }
        // The adapter must be assigned here, because refresh in onResume uses it through a
        // lateinit property.
        adapter = DownloadsAdapter(
            onOpen = { stored -> openStored(stored) },
            onRemove = { stored -> requestRemove(stored) }
        )
        binding.downloadsList.layoutManager = LinearLayoutManager(this)
        binding.downloadsList.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun confirmRemove(stored: StoredLicense) {
        // Only the positive button calls removeDownload, while cancel just closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(ResourceIds.string.remove_download_title)
            .setMessage(ResourceIds.string.remove_download_message)
            .setPositiveButton(ResourceIds.string.remove_download_button) { _, _ ->
                removeDownload(stored)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun removeDownload(stored: StoredLicense) {
        // The download is deleted by courseContentId, and refresh then reads the store again, so
        // the row disappears and the empty text shows if it was the last row.
        OfflineDownloadManager.deleteDownload(this, stored.courseContentId)
        refresh()
    }

    private fun navigateUp() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun requestRemove(stored: StoredLicense) {
        confirmRemove(stored)
    }

    private fun openStored(stored: StoredLicense) {
        openFile(stored)
    }

    // PDFs open in the PDF viewer, everything else in the offline media player
    private fun openFile(stored: StoredLicense) {
        // The match ignores case, so "pdf" and "PDF" both open the viewer, and any other mediaType
        // goes to the media player.
        val isPdf = stored.mediaType.equals("Pdf", ignoreCase = true)
        if (isPdf) {
            val intent = Intent(this, PdfViewerActivity::class.java).apply {
                putExtra("extra_course_content_id", stored.courseContentId)
                putExtra("extra_title", stored.title)
            }
            startActivity(intent)
        } else {
            val intent = Intent(this, OfflineMediaPlayerActivity::class.java).apply {
                putExtra("extra_course_content_id", stored.courseContentId)
                // A null courseId is sent as an empty string, so this extra is always present as a
                // String.
                putExtra("extra_course_id", stored.courseId ?: "")
                putExtra("extra_title", stored.title)
            }
            startActivity(intent)
        }
    }

    private fun refresh() {
        val list = OfflineLicenseStore.getAllLicenses(this)
        adapter.setItems(list)
        // Exactly one of the two views is visible: with zero licenses only the empty text shows,
        // and with one or more only the list shows.
        binding.emptyText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.downloadsList.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
