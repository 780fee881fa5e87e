// Stands in for a missing part of the meeting SDK: the list of a context-menu sheet, which can be cut to a number of rows.
package us.zoom.zmsg.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import us.zoom.videomeetings.R

class ContextMenuListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context)
    }

    // Shows this many rows (a half row hints that the list scrolls).
    fun setMenuCount(count: Float) {
        layoutParams = layoutParams.apply {
            height = (count * resources.getDimension(R.dimen.zm_action_sheet_menu_min_height)).toInt()
        }
    }
}
