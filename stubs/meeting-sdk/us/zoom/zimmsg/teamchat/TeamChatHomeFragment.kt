// Stands in for a missing part of the meeting SDK: the team-chat home: a tab bar of the tabs the tab settings pin to it, plus More, rebuilt when the tab settings change, showing the selected tab's page; while shown it tells of the channel joins that the engine reports.
package us.zoom.zimmsg.teamchat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatNavigator
import us.zoom.proguard.ChatViewModelFactory
import us.zoom.proguard.TabServiceFactory
import us.zoom.proguard.TeamChatViewModel
import us.zoom.proguard.UnreadState
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.teamchat.more.MoreTabListFragment
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zimmsg.teamchat.tab.def.TabDefinitions
import us.zoom.zimmsg.teamchat.viewmodel.IMJoinChannelViewModel

class TeamChatHomeFragment : ZMFragment() {
    private val teamChatViewModel: TeamChatViewModel by activityViewModels()
    private val joinChannelViewModel: IMJoinChannelViewModel by viewModels()
    private val contentId = R.id.teamChatTabContent
    private val tabButtons = LinkedHashMap<String, Button>()
    private var bar: LinearLayout? = null

    // The tabs pinned to the bar (pin type 1), in their order: the user's sidebar settings, else the defaults.
    private fun fillBar() {
        val bar = bar ?: return
        bar.removeAllViews()
        tabButtons.clear()
        (TabServiceFactory().create(lifecycleScope).tabKeys(1) + MMCLTabItemDef.MORE.tabKey()).forEach { key ->
            val def = MMCLTabItemDef.fromId(key) ?: return@forEach
            tabButtons[key] = Button(bar.context).apply {
                setText(def.tabNameRes())
                setOnClickListener { selectTab(key) }
                bar.addView(this)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val bar = LinearLayout(context).also { this.bar = it }
        fillBar()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(HorizontalScrollView(context).apply { addView(bar) })
            addView(FrameLayout(context).apply { id = contentId }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val current = childFragmentManager.findFragmentById(contentId)?.tag
        selectTab(current ?: tabButtons.keys.first())
        // A change of the tab settings that is not More's alone rebuilds the bar.
        viewLifecycleOwner.lifecycleScope.launch {
            ChatViewModelFactory.chatViewModelOf(requireActivity()).subfragmentViewModel.getRefreshEvents().collect { event ->
                if (!event.onlyRefreshNecessary) {
                    fillBar()
                    childFragmentManager.findFragmentById(contentId)?.tag?.let { selectTab(it) }
                }
            }
        }
        // A barrier notice or a failed join is shown; a joined channel's chat opens.
        joinChannelViewModel.onBind(IMModule.getInstance())
        joinChannelViewModel.joinState.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show() }
        viewLifecycleOwner.lifecycleScope.launch {
            joinChannelViewModel.getEvents().collect { event ->
                when (event) {
                    is UnreadState.ShowToast -> Toast.makeText(requireContext(), event.text, event.duration).show()
                    is UnreadState.OpenChat -> ChatNavigator.openChat(IMModule.getInstance(), requireActivity(), event.sessionId)
                    is UnreadState.ShowDialog -> {}
                }
            }
        }
    }

    override fun onDestroyView() {
        joinChannelViewModel.onUnbind(IMModule.getInstance())
        super.onDestroyView()
    }

    // The page of the tab replaces the one shown; the selected tab's button is the one not enabled.
    fun selectTab(tabKey: String) {
        teamChatViewModel.setActiveTab(tabKey)
        tabButtons.forEach { (key, button) -> button.isEnabled = key != tabKey }
        if (childFragmentManager.findFragmentByTag(tabKey) != null) return
        childFragmentManager.beginTransaction().replace(contentId, pageOf(tabKey), tabKey).commitNow()
    }

    private fun pageOf(tabKey: String): Fragment =
        if (tabKey == MMCLTabItemDef.MORE.tabKey()) MoreTabListFragment() else TabDefinitions.pageOf(tabKey)!!.getDeclaredConstructor().newInstance()
}
