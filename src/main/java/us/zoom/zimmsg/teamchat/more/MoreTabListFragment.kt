/*
 * Shows a vertical list of the chat tabs kept under "more", switches to an empty layout when there
 * are none, and opens a tapped tab through the activity-scoped ChatViewModel. onViewCreated runs
 * initView first, which sets up the list, gets the NavigationViewModel and ChatViewModel from the
 * activity and registers MoreTabListViewModel, and then registerObservers. Tab keys flow from
 * chatViewModel.moreTabsData into viewModel.addTabKeys, and the view model's list, show and hide
 * streams then update the adapter. onResume asks for a full refresh, and onDestroyView removes
 * observers, cancels the view-scoped coroutines and clears the view references.
 */
package us.zoom.zimmsg.teamchat.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import us.zoom.android.navigation.NavigationViewModel
import us.zoom.proguard.ChatViewModel
import us.zoom.proguard.ChatViewModelFactory
import us.zoom.proguard.OnTabClickListener
import us.zoom.proguard.TabDividerDecoration
import us.zoom.proguard.TabListAdapter
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmFragmentMoreTabsBinding
import us.zoom.zimmsg.teamchat.getViewModelStoreOwner
import us.zoom.zimmsg.teamchat.observeState
import us.zoom.zimmsg.teamchat.tab.def.TabDefinitions
import us.zoom.zimmsg.teamchat.tabreorder.ReorderTabBarFragment

class MoreTabListFragment : ZMFragment() {

    companion object {
        private const val TAG = "MoreTabListFragment"

        const val NAME = "moreTabs"
    }
    private var _binding: ZmFragmentMoreTabsBinding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView, because _binding is null
     * there.
     */
    private val binding get() = _binding!!

    private var chatViewModel: ChatViewModel? = null

    /**
     * Resolved lazily from getViewModelStoreOwner() rather than from this fragment, so the
     * instance can outlive this view and be shared with whatever that owner holds.
     */
    private val viewModel by lazy {
        ViewModelProvider(getViewModelStoreOwner())[MoreTabListViewModel::class.java]
    }

    /**
     * Needs an attached context on first access, which is initView; after that the same adapter is
     * kept for the life of this fragment instance, across view recreation.
     */
    private val adapter by lazy {
        TabListAdapter(requireContext())
    }

    private var navigationViewModel: NavigationViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ZmFragmentMoreTabsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        chatViewModel?.moreTabsData?.removeObservers(viewLifecycleOwner)
        // Cancels only the jobs running in the view model's scope, not the scope itself, so the
        // view model can still launch work after this view is gone.
        viewModel.viewModelScope.coroutineContext.cancelChildren()
        viewLifecycleOwner.lifecycleScope.cancel()
        _binding = null
        navigationViewModel = null
        chatViewModel = null
    }

    override fun onResume() {
        super.onResume()
        ZmLog.info(TAG, "[onResume]")
        viewModel.refreshAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        registerObservers()
    }

    /**
     * Exactly one of the empty container and the tab list is visible after each call.
     */
    private fun changeBodyContainer(showEmpty: Boolean) {
        if (showEmpty) {
            // show empty layout
            binding.emptyContainer.visibility = View.VISIBLE
            binding.tabListRv.visibility = View.GONE
        } else {
            // show tab list
            binding.emptyContainer.visibility = View.GONE
            binding.tabListRv.visibility = View.VISIBLE
        }
    }

    private fun initView() {
        with(binding.tabListRv) {
            // set adapter
            adapter = this@MoreTabListFragment.adapter.apply {
                onTabClickListener = getTabClickListener()
            }
            // set item decoration
            val itemDecorator = TabDividerDecoration(requireContext(), RecyclerView.VERTICAL)
            itemDecorator.setDrawable(requireContext().getDrawable(R.drawable.zm_divider_0_5))
            addItemDecoration(itemDecorator)
            // set layout manager
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        // Must come before the ChatViewModel lookup because the factory is built from it; both
        // come from the activity, so other fragments of that activity see the same instances.
        navigationViewModel = ViewModelProvider(requireActivity()).get(NavigationViewModel::class.java)
        val sharedActivityVM = ChatViewModelFactory(navigationViewModel!!)
        chatViewModel = ViewModelProvider(requireActivity(), sharedActivityVM)[ChatViewModel::class.java]

        // Runs before registerObservers, since onViewCreated calls initView first.
        viewModel.register()
        initListeners()
        initAccessibilityHardText()
    }

    private fun registerObservers() {
        // An empty list that arrives as success still shows the list view and only logs; the empty
        // layout appears only through the onEmpty branch.
        viewModel.tabListUpdates.observeState(viewLifecycleOwner) {
                onSuccess {
                    changeBodyContainer(false)
                    adapter.setItems(it)
                    // Jumps back to the top whenever the whole list is replaced.
                    binding.tabListRv.scrollToPosition(0)

                    if (it.isEmpty()) {
                        ZmLog.warn(TAG,"[registerObservers\$moreTabList] tab list in more is empty.")
                    }
                }
                onEmpty {
                    ZmLog.warn(TAG,"[registerObservers\$moreTabList] receive empty list.")
                    adapter.setItems(arrayListOf())
                    changeBodyContainer(true)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.tabList.collect {
                // A null value is logged and that emission skipped; otherwise each tab is appended
                // with addTab, so this path adds to the current items rather than replacing them.
                val tab = it.value ?: run {
                    ZmLog.warn(TAG,"[registerObservers\$refreshTabListEvent] The tab list received from vm is null")
                    return@collect
                }
                for (item in tab) {
                    adapter.addTab(item)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // If subfragmentViewModel is null, nothing is collected and the coroutine ends at
            // once.
            chatViewModel?.subfragmentViewModel?.getRefreshEvents()?.collect {
                ZmLog.info(TAG, "[notifyTabListUpdate\$withResumed] refresh more tab.")
                // the first resume refreshes the tabs by itself
                if (!mIsFirstOnResumed) {
                    viewModel.refreshMoreTabs()
                }
            }
        }

        // Uses the view's scope so the collectors end with the view. These collectors touch only the
        // adapter, never binding.
        viewLifecycleOwner.lifecycleScope.launch {
            // Show events call setTab with false; the hide collector below passes true for the
            // same call.
            viewModel.showTabEvents.collect { event ->
                event.value?.let { adapter.setTab(it, false) }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.hideTabEvents.collect { event ->
                event.value?.let { adapter.setTab(it, true) }
            }
        }

        chatViewModel?.moreTabsData?.observe(viewLifecycleOwner) {
            // Updates that arrive while the fragment is not both resumed and visible are dropped
            // here.
            if (!isResumed || !isVisible) {
                return@observe
            }
            // An empty list and a list whose keys are all null both fall back to
            // defaultTabKeys(false); for keys [a, null, b] only [a, b] is passed on.
            if (it.isEmpty()) {
                val tabList = TabDefinitions.defaultTabKeys(false)
                viewModel.addTabKeys(tabList)
            } else {
                val keyList = ArrayList<String>()
                it.forEach {
                    val key = it.key
                    key?.let { tabKey -> keyList.add(tabKey) }
                }
                if (keyList.isEmpty()) {
                    val tabList = TabDefinitions.defaultTabKeys(false)
                    viewModel.addTabKeys(tabList)
                } else {
                    viewModel.addTabKeys(keyList)
                }
            }
        }
    }

    private fun getTabClickListener(): OnTabClickListener {
        // selectTab runs for every key before the match, so a key that matches no branch is still
        // selected but nothing is opened.
        return OnTabClickListener { tabContainer, tabKey ->
            ZmLog.info(TAG, "OnTabClickListener, key: $tabKey")
            chatViewModel?.selectTab(tabKey)
            when (tabKey) {
                "Channels" -> {
                    gotoChannels()
                }
                "DMs" -> {
                    gotoDMs()
                }
                "Bookmarks" -> {
                    gotoBookmarks()
                }
                "Apps" -> {
                    gotoApps()
                }
                "Mentions" -> {
                    gotoMentions()
                }
                "Reminders" -> {
                    gotoReminders()
                }
                "Drafts" -> {
                    gotoDrafts()
                }
                "Sent" -> {
                    gotoSent()
                }
                "Starred" -> {
                    gotoStarred()
                }
                "Folders" -> {
                    gotoFolders()
                }
                "Files" -> {
                    gotoFiles()
                }
                "Shared spaces" -> {
                    gotoSharedSpaces()
                }
                "Meeting chats" -> {
                    gotoMeetingChats()
                }
                "External" -> {
                    gotoExternal()
                }
            }
        }
    }

    /**
     * Every goto method opens its tab with the show_sub_topbar flag set to true, passing the same
     * key string that the click listener matched.
     */
    private fun gotoChannels() {
        chatViewModel?.openTab(
            "Channels",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoDMs() {
        chatViewModel?.openTab(
            "DMs",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoBookmarks() {
        chatViewModel?.openTab(
            "Bookmarks",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoApps() {
        chatViewModel?.openTab(
            "Apps",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoMentions() {
        chatViewModel?.openTab(
            "Mentions",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoReminders() {
        chatViewModel?.openTab(
            "Reminders",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoSent() {
        chatViewModel?.openTab(
            "Sent",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoDrafts() {
        chatViewModel?.openTab(
            "Drafts",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoStarred() {
        chatViewModel?.openTab(
            "Starred",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoFolders() {
        chatViewModel?.openTab(
            "Folders",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoFiles() {
        chatViewModel?.openTab(
            "Files",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoSharedSpaces() {
        chatViewModel?.openTab(
            "Shared spaces",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoMeetingChats() {
        chatViewModel?.openTab(
            "Meeting chats",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun gotoExternal() {
        chatViewModel?.openTab(
            "External",
            Bundle().apply { putBoolean("show_sub_topbar", true) }
        )
    }

    private fun initAccessibilityHardText() {
        // The spoken description is built by joining three string resources, with the comma
        // resource between the title and the button resource.
        binding.reorderTv.contentDescription = getString(R.string.zm_cl_customize_tabs_title_868475) + getString(R.string.zm_mm_group_names_list_comma) + getString(R.string.zm_msg_button_292937)
    }

    private fun initListeners() {
        // Tapping the reorder button opens ReorderTabBarFragment.
        binding.reorderTabBarBtn.setOnClickListener {
            gotoReorderTabBar()
        }
    }

    private fun gotoReorderTabBar() {
        // When the lookup returns null, the tap does nothing.
        getFragmentManagerByType(1)?.let {
            ReorderTabBarFragment.show(it)
        }
    }
}
