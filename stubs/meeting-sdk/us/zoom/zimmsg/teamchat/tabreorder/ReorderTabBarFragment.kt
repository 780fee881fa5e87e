// Stands in for a missing part of the meeting SDK: the tab-reorder screen, opened from More: it lists the tabs that its view model reads from the tab service, shown on the bar or hidden under More, and those the server syncs. Tapping a tab pins it to the bar or unpins it to More and saves that at once; Reset shows the default tabs and Done saves the tabs as shown. Each save asks the chat home's tabs to refresh.
package us.zoom.zimmsg.teamchat.tabreorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatViewModelFactory
import us.zoom.proguard.TabGroup
import us.zoom.proguard.TabItem
import us.zoom.videomeetings.R
import us.zoom.zimmsg.teamchat.CircularRevealDialogFragment
import us.zoom.zimmsg.teamchat.tabreorder.model.CustomizeTabItem

class ReorderTabBarFragment : CircularRevealDialogFragment() {
    private val viewModel: ReorderTabBarViewModel by viewModels()
    private var list: LinearLayout? = null
    private var groups: List<TabGroup> = emptyList()

    private fun items(groups: List<TabGroup>): List<CustomizeTabItem> = groups.flatMap { group ->
        val onBar = group.id == "tabBar"
        val pin = if (onBar) CustomizeTabItem.PinType.PINNED else CustomizeTabItem.PinType.UNPINNED
        group.items.map { CustomizeTabItem(it.tab.tabKey(), it.tab.tabNameRes(), !onBar, CustomizeTabItem.PinType(pin)) }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(list)
            addView(Button(context).apply { setText(R.string.zm_btn_reset_tabs); setOnClickListener { viewModel.resetToDefault() } })
            addView(Button(context).apply { setText(R.string.zm_btn_done); setOnClickListener { save() } })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getRemoteTabFlow().collect { groups -> showTabs(groups) }
        }
        // The tabs as the server last synced them replace those shown.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getReorderTabFlow().collect { groups -> showTabs(groups) }
        }
        viewModel.getCustomizeTabList()
        viewModel.refresh()
    }

    private fun showTabs(groups: List<TabGroup>) {
        this.groups = groups
        val list = list ?: return
        list.removeAllViews()
        items(groups).forEach { item ->
            list.addView(TextView(list.context).apply {
                tag = item.getKey()
                setText(item.getTabNameRes())
                alpha = if (item.isHidden()) 0.5f else 1f
                setOnClickListener { togglePin(item) }
            })
        }
    }

    // The tab moves to the end of the other group, and the groups are saved.
    private fun togglePin(item: CustomizeTabItem) {
        item.getPinType().togglePin()
        val target = groups.first { it.id == if (item.getPinType().isPinned) "tabBar" else "moreCategory" }
        val moved = groups.flatMap { it.items }.first { it.tab.tabKey() == item.getKey() }
        groups.forEach { it.items.remove(moved) }
        val order = (target.items.maxOfOrNull { it.order } ?: -1) + 1
        target.items.add(TabItem(target, moved.tab, order, moved.fixed, moved.hidden, moved.vendorName))
        showTabs(groups)
        viewModel.updateTabList(groups)
        notifyTabsChanged()
    }

    private fun save() {
        viewModel.reorderTabBar(groups.flatMap { it.items })
        notifyTabsChanged()
        dismiss()
    }

    private fun notifyTabsChanged() {
        ChatViewModelFactory.chatViewModelOf(requireActivity()).subfragmentViewModel.notifyRefreshTabBar()
    }

    companion object {
        const val TAG = "ReorderTabBarFragment"

        fun show(manager: FragmentManager) = ReorderTabBarFragment().show(manager, TAG)
    }
}
