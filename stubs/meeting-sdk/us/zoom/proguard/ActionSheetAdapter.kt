// Stands in for a missing part of the meeting SDK: the action sheet's list adapter: one text row per item; a tap hands the item's action data to the sheet's
// fragment manager as the result "action_sheet_result" and closes the sheet.
package us.zoom.proguard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import us.zoom.videomeetings.R

class ActionSheetAdapter(
    private val items: List<ActionSheetItem>,
    private val sheet: DialogFragment,
) : RecyclerView.Adapter<ActionSheetAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.txtLabel)
        val arrow: View = view.findViewById(R.id.imgArrow)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.zm_action_sheet_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.getText()
        holder.arrow.visibility = if (item.showArrow()) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            if (sheet.isAdded) {
                sheet.parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RESULT_ACTION_DATA to item.getActionData()))
                sheet.dismiss()
            }
        }
    }

    companion object {
        const val RESULT_KEY = "action_sheet_result"
        const val RESULT_ACTION_DATA = "action_data"
    }
}
