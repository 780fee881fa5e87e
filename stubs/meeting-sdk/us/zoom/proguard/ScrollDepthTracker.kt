// Stands in for a missing part of the meeting SDK: how far down a list the user scrolled, for telemetry.
package us.zoom.proguard

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollDepthTracker {
    class Range(private val maxPosition: Int, private val totalCount: Int) {
        fun maxPosition(): Int = maxPosition

        fun totalCount(): Int = totalCount
    }

    private var maxPosition = -1
    private var totalCount: () -> Int = { 0 }

    fun attach(recyclerView: RecyclerView, count: () -> Int) {
        totalCount = count
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                maxPosition = maxOf(maxPosition, last)
            }
        })
    }

    fun reset() { maxPosition = -1 }

    // Null until a row was seen.
    fun maxVisibleRange(): Range? = if (maxPosition < 0) null else Range(maxPosition, totalCount())
}
