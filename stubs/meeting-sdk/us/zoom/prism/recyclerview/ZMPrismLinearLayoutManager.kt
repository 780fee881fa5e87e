// Stands in for a missing part of the meeting SDK: the Prism list layout manager; with an item scroll helper set, it scrolls one row at a time.
package us.zoom.prism.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class ZMPrismLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    class ItemScrollHelper(private val layoutManager: LinearLayoutManager, private val adapter: RecyclerView.Adapter<*>) {
    }

    private var itemScrollHelper: ItemScrollHelper? = null

    fun setItemScrollHelper(helper: ItemScrollHelper?) { itemScrollHelper = helper }
    fun getItemScrollHelper(): ItemScrollHelper? = itemScrollHelper

    // Ties the manager to the adapter whose rows it lays out, so rows can be stepped through one at a time.
    class AdapterBinding(layoutManager: LinearLayoutManager, adapter: RecyclerView.Adapter<*>) {
        val scrollHelper = ItemScrollHelper(layoutManager, adapter)
    }

    fun bindAdapter(binding: AdapterBinding) { itemScrollHelper = binding.scrollHelper }
}
