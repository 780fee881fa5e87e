// Stands in for a missing part of the meeting SDK: the reminders list's rows: the message, tapped to edit its reminder, and a remove button.
package us.zoom.zimmsg.reminder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.proguard.IReminderHost
import us.zoom.proguard.ZmMessageItem
import us.zoom.videomeetings.R
import us.zoom.zmsg.view.mm.RemindMeSheetFragment

class ReminderAdapter(
    private val listener: Listener,
    private val host: IReminderHost,
    private val context: Context,
) : RecyclerView.Adapter<ReminderAdapter.Holder>() {

    interface Listener {
        fun onPositionChanged(lastPosition: Int)
        fun onReminderRemoveRequested(reminderInfo: IMProtos.ReminderInfo)
        fun onReminderActionSelected(
            reminderInfo: IMProtos.ReminderInfo,
            reminderMsgIsFromGroup: Boolean,
            reminderAction: RemindMeSheetFragment.Action
        )
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.reminderText)
        val remove: View = view.findViewById(R.id.reminderRemove)
    }

    private var items: List<ZmMessageItem> = emptyList()

    fun getItems(): List<ZmMessageItem> = items

    fun setItems(newItems: List<ZmMessageItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.zm_mm_reminder_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val info = IMProtos.ReminderInfo(item.sessionId, item.serverTime, item.text?.toString().orEmpty(), item.messageId)
        holder.text.text = item.text
        holder.itemView.setOnClickListener {
            listener.onReminderActionSelected(info, false, RemindMeSheetFragment.Action.Edit)
        }
        holder.remove.setOnClickListener { listener.onReminderRemoveRequested(info) }
        listener.onPositionChanged(position)
    }
}
