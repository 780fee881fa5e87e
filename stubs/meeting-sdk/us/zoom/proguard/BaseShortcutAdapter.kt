// Stands in for a missing part of the meeting SDK: the list adapter of chat-app shortcuts: one row per shortcut with its name; each kind of chat says where its picture comes from.
package us.zoom.proguard

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerViewAdapter

abstract class BaseShortcutAdapter<T : ChatAppShortcutInfo>(context: Context) : BaseRecyclerViewAdapter<T>(context) {
    abstract fun getShortcutPicture(chatAppInfo: Any?): String?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(parent.context).apply {
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = getItem(position)?.name
        bindClicks(holder)
    }
}
