/*
 * Forwards adapter changes to a callback. Full changes, inserts and removals all invoke it. Only
 * full changes and inserts also mark the fragment's first content as ready.
 */
package us.zoom.feature.mmchat.uicomm.list

import androidx.recyclerview.widget.RecyclerView

class AdapterChangeObserver (
    private val function: () -> Unit,
    private val fragment: CommListFragment<*, *>
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        function.invoke()
        fragment.markFirstContentReady()
    }
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        function.invoke()
        fragment.markFirstContentReady()
    }
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        function.invoke()
    }
}
