// Stands in for a missing part of the meeting SDK: a context-menu sheet built from a title and an adapter; a tap on a row tells the listener and closes it.
package us.zoom.zmsg.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import us.zoom.proguard.ContextMenuAdapter
import us.zoom.proguard.ContextMenuItem
import us.zoom.proguard.ContextMenuItemClickListener
import us.zoom.videomeetings.R

class SimpleContextMenuDialog : BaseContextMenuDialog() {
    private var itemClickListener: ContextMenuItemClickListener? = null
    private var customTitleView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.zm_context_menu_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = customTitleView ?: return
        (title.parent as? ViewGroup)?.removeView(title)
        view.findViewById<FrameLayout>(R.id.context_menu_title_container).addView(title)
    }

    // The menu's items laid out in this many columns.
    fun setColumnCount(count: Int) {
        columnCount = count
    }

    override fun onItemClick(view: View?, position: Int) {
        itemClickListener?.onItemClick(view, position)
        dismiss()
    }

    override fun onItemLongClick(view: View?, position: Int): Boolean = false

    class Builder(private val context: Context) {
        private var adapter: ContextMenuAdapter<out ContextMenuItem>? = null
        private var listener: ContextMenuItemClickListener? = null
        private var titleView: View? = null
        private var cancelable = true

        fun setAdapter(adapter: ContextMenuAdapter<out ContextMenuItem>, listener: ContextMenuItemClickListener?) = apply {
            this.adapter = adapter
            this.listener = listener
        }

        fun setTitleView(view: View?) = apply { titleView = view }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun build(): SimpleContextMenuDialog = SimpleContextMenuDialog().also {
            it.setContext(context)
            it.setMenuAdapter(adapter)
            it.setCancelEnabled(cancelable)
            it.itemClickListener = listener
            it.customTitleView = titleView
        }
    }

    companion object {
        @JvmStatic fun builder(context: Context) = Builder(context)
    }

    private var columnCount = 1

    override fun onStart() {
        super.onStart()
        if (columnCount > 1) menuListView?.layoutManager = androidx.recyclerview.widget.GridLayoutManager(requireContext(), columnCount)
    }
}
