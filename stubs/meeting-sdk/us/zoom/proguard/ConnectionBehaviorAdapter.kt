// Stands in for a missing part of the meeting SDK: the list of connection behaviours, one checkable row each.
package us.zoom.proguard

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds behaviour items to checkable text rows whose check mark is hidden unless selected, uses
 * each item's value as its ID, and reports taps by position, ignoring taps on rows without one.
 */
class ConnectionBehaviorAdapter(private val hasAccessibility: Boolean) : RecyclerView.Adapter<ConnectionBehaviorAdapter.Holder>() {
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class Holder(val row: CheckedTextView) : RecyclerView.ViewHolder(row)

    private var items: List<ConnectionBehaviorItem> = emptyList()
    private var listener: OnItemClickListener? = null

    fun setItems(items: List<ConnectionBehaviorItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) { this.listener = listener }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].value.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = CheckedTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            setCheckMarkDrawable(android.R.drawable.checkbox_on_background)
        }
        return Holder(row)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.row.text = item.label
        holder.row.isChecked = item.selected
        holder.row.checkMarkDrawable?.alpha = if (item.selected) 255 else 0
        if (hasAccessibility) holder.row.contentDescription = item.label
        holder.row.setOnClickListener { v -> holder.bindingAdapterPosition.takeIf { it >= 0 }?.let { listener?.onItemClick(v, it) } }
    }
}
