/*
 * Shows stored offline licences as rows and passes taps to the two callbacks given at
 * construction. setItems replaces the whole list and redraws every row. onBindViewHolder fills
 * each row from the licence at that position, then wires the row tap to onOpen and the delete
 * button to onRemove. The adapter copies the entries into its own list, so later changes to the
 * caller's list show only after setItems runs again.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DownloadBinding
import com.garrabex.core.offline.OfflineLicenseStore.StoredLicense
import com.garrabex.features.ResourceIds

/** Rows of the downloads screen: one stored offline licence each, opened on tap, removed by its delete button. */
class DownloadsAdapter(
    private val onOpen: (StoredLicense) -> Unit,
    private val onRemove: (StoredLicense) -> Unit,
) : RecyclerView.Adapter<DownloadsAdapter.Holder>() {

    private val items = mutableListOf<StoredLicense>()

    /**
     * Clears before adding, so an empty list empties the screen; notifyDataSetChanged rebinds
     * every row because no per-item diff is worked out.
     */
    fun setItems(list: List<StoredLicense>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(DownloadBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val stored = items[position]
        val binding = holder.binding
        binding.title.text = stored.title ?: stored.contentId
        // Media type and the date part of the expiry, e.g. "Video · 2025-07-01".
        binding.subtitle.text = listOfNotNull(stored.mediaType, stored.expiresAt.take(10).ifBlank { null })
            .joinToString(" · ")
        // The media type is compared ignoring case, so "PDF" gets the pdf icon and "audio" the
        // audio icon; any other type, or none, gets the play icon.
        binding.typeIcon.setImageResource(
            when {
                stored.mediaType.equals("Pdf", ignoreCase = true) -> ResourceIds.drawable.ic_pdf
                stored.mediaType.equals("Audio", ignoreCase = true) -> ResourceIds.drawable.ic_audio
                else -> ResourceIds.drawable.ic_play_circle
            }
        )
        binding.root.setOnClickListener { onOpen(stored) }
        binding.deleteButton.setOnClickListener { onRemove(stored) }
    }

    class Holder(val binding: DownloadBinding) : RecyclerView.ViewHolder(binding.root)
}
