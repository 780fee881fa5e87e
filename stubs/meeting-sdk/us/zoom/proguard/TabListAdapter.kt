// Stands in for a missing part of the meeting SDK: the rows of a team-chat tab list; a click names the tab.
package us.zoom.proguard

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TabListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onTabClickListener: OnTabClickListener? = null
    private val tabs = mutableListOf<TabInfo>()

    fun setItems(items: List<TabInfo>) {
        tabs.clear()
        tabs.addAll(items)
        notifyDataSetChanged()
    }

    fun addTab(tab: TabInfo) {
        if (tabs.none { it.key == tab.key }) {
            tabs.add(tab)
            notifyItemInserted(tabs.size - 1)
        }
    }

    // A hidden tab leaves the list; a shown one joins it.
    fun setTab(tab: TabInfo, hidden: Boolean) {
        if (!hidden) return addTab(tab)
        val index = tabs.indexOfFirst { it.key == tab.key }
        if (index >= 0) {
            tabs.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int = tabs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(32, 32, 32, 32) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tab = tabs[position]
        (holder.itemView as TextView).apply {
            setText(tab.titleRes)
            setOnClickListener { onTabClickListener?.onTabClick(it, tab.key) }
        }
    }
}
