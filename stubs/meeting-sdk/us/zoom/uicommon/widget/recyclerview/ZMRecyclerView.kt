// Stands in for a missing part of the meeting SDK: its RecyclerView.
package us.zoom.uicommon.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class ZMRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {
    fun setFixedSize(fixed: Boolean) = setHasFixedSize(fixed)
}
