// Stands in for a missing part of the meeting SDK: the tab-reorder screen, opened from More: it lists the tabs that its view model reads from the tab service, shown on the bar or hidden under More.
package us.zoom.zimmsg.teamchat.tabreorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import us.zoom.proguard.TabGroup
import us.zoom.zimmsg.teamchat.CircularRevealDialogFragment
import us.zoom.zimmsg.teamchat.tabreorder.model.CustomizeTabItem

class ReorderTabBarFragment : CircularRevealDialogFragment() {
    private val viewModel: ReorderTabBarViewModel by viewModels()
    private var list: LinearLayout? = null

    private fun items(groups: List<TabGroup>): List<CustomizeTabItem> = groups.flatMap { group ->
        val onBar = group.id == "tabBar"
        val pin = if (onBar) CustomizeTabItem.PinType.PINNED else CustomizeTabItem.PinType.UNPINNED
        group.items.map { CustomizeTabItem(it.tab.tabKey(), it.tab.tabNameRes(), !onBar, CustomizeTabItem.PinType(pin)) }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }.also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getRemoteTabFlow().collect { groups -> showTabs(groups) }
        }
        viewModel.getCustomizeTabList()
    }

    private fun showTabs(groups: List<TabGroup>) {
        val list = list ?: return
        list.removeAllViews()
        items(groups).forEach { item ->
            list.addView(TextView(list.context).apply {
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
