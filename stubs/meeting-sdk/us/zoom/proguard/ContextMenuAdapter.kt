// Stands in for a missing part of the meeting SDK: the context menus' list adapter base.
package us.zoom.proguard

import android.content.Context
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerViewAdapter

abstract class ContextMenuAdapter<T : ContextMenuItem>(context: Context?) : BaseRecyclerViewAdapter<T>(context) {
    // True where the menu shows the message it acts on above its rows.
    open fun hasHeader(): Boolean = false
}
