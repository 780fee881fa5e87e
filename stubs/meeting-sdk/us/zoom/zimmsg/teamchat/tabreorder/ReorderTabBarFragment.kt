// Stands in for a missing part of the meeting SDK: the tab-reorder screen, opened from More: it lists the tabs, shown on the bar or hidden under More.
package us.zoom.zimmsg.teamchat.tabreorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import us.zoom.zimmsg.teamchat.CircularRevealDialogFragment
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zimmsg.teamchat.tab.def.TabDefinitions
import us.zoom.zimmsg.teamchat.tabreorder.model.CustomizeTabItem

class ReorderTabBarFragment : CircularRevealDialogFragment() {
    private fun items(): List<CustomizeTabItem> = listOf(true, false).flatMap { onBar ->
        TabDefinitions.defaultTabKeys(onBar).mapNotNull { MMCLTabItemDef.fromId(it) }.map {
            val pin = if (onBar) CustomizeTabItem.PinType.PINNED else CustomizeTabItem.PinType.UNPINNED
            CustomizeTabItem(it.tabKey(), it.tabNameRes(), !onBar, CustomizeTabItem.PinType(pin))
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            items().forEach { item ->
                addView(TextView(context).apply {
                    tag = item.getKey()
                    setText(item.getTabNameRes())
                    alpha = if (item.isHidden()) 0.5f else 1f
                })
            }
        }

    companion object {
        const val TAG = "ReorderTabBarFragment"

        fun show(manager: FragmentManager) = ReorderTabBarFragment().show(manager, TAG)
    }
}
