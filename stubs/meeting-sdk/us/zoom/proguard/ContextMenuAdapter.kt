// Stands in for a missing part of the meeting SDK: the context menus' list adapter: one text row per item.
package us.zoom.proguard

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerViewAdapter
import us.zoom.videomeetings.R

open class ContextMenuAdapter<T : ContextMenuItem>(context: Context?) : BaseRecyclerViewAdapter<T>(context) {
    // True where the menu shows the message it acts on above its rows.
    open fun hasHeader(): Boolean = false

    fun addAll(items: Collection<T>) {
        mData.addAll(items)
        notifyDataSetChanged()
    }

    // The row's text; by default the item's label.
    protected open fun getItemText(item: Any?): String? = (item as? ContextMenuItem)?.label

    // What a screen reader says for the row; by default its text.
    protected open fun getItemLabel(item: Any?): String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = TextView(parent.context).apply {
            minHeight = parent.resources.getDimensionPixelSize(R.dimen.zm_action_sheet_menu_min_height)
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val row = holder.itemView as TextView
        row.text = getItemText(item).takeUnless { it.isNullOrEmpty() } ?: item?.label
        row.contentDescription = getItemLabel(item).takeUnless { it.isNullOrEmpty() }
        bindClicks(holder)
    }
}
