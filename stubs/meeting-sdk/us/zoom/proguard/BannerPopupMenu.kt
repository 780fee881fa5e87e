// Stands in for a missing part of the meeting SDK: a popup menu of grouped entries shown below an anchor.
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

class BannerPopupMenu private constructor(private val context: Context) {
    fun interface MenuItemClickListener {
        fun onMenuItemClick(item: MenuItem2)
    }

    private var items: List<List<MenuItem2>> = emptyList()
    private var offset = 0
    private var autoDismiss = true
    private var clickListener: MenuItemClickListener? = null
    private var dismissListener: PopupWindow.OnDismissListener? = null

    fun setItems(items: List<List<MenuItem2>>) { this.items = items }
    fun setOffset(offset: Int) { this.offset = offset }
    fun setAutoDismiss(autoDismiss: Boolean) { this.autoDismiss = autoDismiss }
    fun setOnMenuItemClickListener(listener: MenuItemClickListener?) { clickListener = listener }
    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) { dismissListener = listener }

    private fun popUp(anchor: View): PopupWindow {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val popup = PopupWindow(list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        items.flatten().forEach { item ->
            list.addView(TextView(context).apply {
                text = item.label
                isSelected = item.checked
                setOnClickListener {
                    clickListener?.onMenuItemClick(item)
                    if (autoDismiss) popup.dismiss()
                }
            })
        }
        popup.setOnDismissListener(dismissListener)
        popup.showAsDropDown(anchor, 0, offset)
        return popup
    }

    companion object {
        fun show(context: Context, anchor: View, setup: BannerPopupMenu.() -> Unit): PopupWindow =
            BannerPopupMenu(context).apply(setup).popUp(anchor)

        fun create(context: Context): BannerPopupMenu = BannerPopupMenu(context)
    }

    // The cross banner's form: made first, given groups of filter entries and a side, then shown below its anchor.
    private var menuGravity = android.view.Gravity.START
    private var filterItems: List<List<FilterMenuItem>> = emptyList()
    private var filterListener: ((FilterMenuItem) -> Unit)? = null
    private var shown: PopupWindow? = null

    fun setOnMenuItemClickListener(listener: (FilterMenuItem) -> Unit) { filterListener = listener }
    fun setMenuGravity(gravity: Int) { menuGravity = gravity }
    fun setMenuItems(items: List<List<FilterMenuItem>>) { filterItems = items }
    fun dismiss() { shown?.dismiss() }

    fun show(anchor: View) {
        val entries = filterItems.flatten()
        setItems(filterItems.map { group -> group.map { MenuItem2(entries.indexOf(it), it.label) } })
        setOnMenuItemClickListener(MenuItemClickListener { item -> filterListener?.invoke(entries[item.id]) })
        shown = popUp(anchor).also {
            if (menuGravity == android.view.Gravity.END) it.update(anchor, anchor.width - it.contentView.measuredWidth, offset, -1, -1)
        }
    }
}

