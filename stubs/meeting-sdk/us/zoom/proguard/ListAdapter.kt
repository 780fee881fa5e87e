// Stands in for a missing part of the meeting SDK: the adapter of a list page's items.
package us.zoom.proguard

import androidx.recyclerview.widget.RecyclerView

abstract class ListAdapter<V> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun isEmpty(): Boolean = itemCount == 0

    fun registerObserver(observer: RecyclerView.AdapterDataObserver) = registerAdapterDataObserver(observer)
}
