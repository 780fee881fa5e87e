/*
 * An abstract fragment that shows a tab's chat list in a RecyclerView and ties it to a
 * fragment-scoped list view model, that model's data store, filter and sort selection, draft
 * events and two business helpers. onViewCreated wires these up in order: it subscribes the
 * adapter to the store, sets up the list view, observes the data source, then the filter bar, the
 * helpers and the drafts. Every load goes through reloadList, which turns the selected filter and
 * sort into load params. Reloads raised by the call receiver are delayed and merged through a task
 * cache. Subclasses supply the data filter, data source, tab definition, log tag and the empty
 * config used without a filter. onDestroyView removes the observers and drops the view references.
 */
package us.zoom.zimmsg.teamchat.chatlist

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import us.zoom.feature.mmchat.uicomm.list.data.DataLoadStrategy
import us.zoom.feature.mmchat.uicomm.list.data.DataScopeGuard
import us.zoom.feature.mmchat.uicomm.list.filter.MMListFilterBar
import us.zoom.libtools.utils.ifFalse
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.proguard.ActivityResultHandler
import us.zoom.proguard.CallbackRegistry
import us.zoom.proguard.ChatListBiz
import us.zoom.proguard.ChatListBizMenu
import us.zoom.proguard.ChatListDataFilter
import us.zoom.proguard.ChatListDataStore
import us.zoom.proguard.ChatListDraftViewModel
import us.zoom.proguard.ChatListDraftViewModelFactory
import us.zoom.proguard.ChatListFilterViewModel
import us.zoom.proguard.ChatListHost
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.ChatListLoadParams
import us.zoom.proguard.ChatListTelemetry
import us.zoom.proguard.ChatListViewModelFactory
import us.zoom.proguard.ChatLog
import us.zoom.proguard.ChatOption
import us.zoom.proguard.ConfigurableOption
import us.zoom.proguard.DimenUtils
import us.zoom.proguard.DividerConfig
import us.zoom.proguard.DividerSettings
import us.zoom.proguard.EmptyViewConfig
import us.zoom.proguard.FilterTelemetryMapper
import us.zoom.proguard.FolderCallReceiver
import us.zoom.proguard.IMChatListAdapter
import us.zoom.proguard.IMChatOption
import us.zoom.proguard.IMNavContext
import us.zoom.proguard.LifecycleContext
import us.zoom.proguard.ListFilter
import us.zoom.proguard.ListLoadArg
import us.zoom.proguard.ListSort
import us.zoom.proguard.MMListDataSource
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.MessengerTelemetry
import us.zoom.proguard.MioWarningBiz
import us.zoom.proguard.NavContext
import us.zoom.proguard.ScrollDepthTracker
import us.zoom.proguard.SharedSpaceCallReceiver
import us.zoom.proguard.SortTelemetryMapper
import us.zoom.proguard.TabState
import us.zoom.proguard.TabTelemetryMapper
import us.zoom.proguard.TeamChatViewModel
import us.zoom.proguard.TopBarConfig
import us.zoom.proguard.UICallReceiver
import us.zoom.proguard.bindItemDecoration
import us.zoom.proguard.observeTaskWith
import us.zoom.proguard.scrollToTop
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmImCommChatsListBinding
import us.zoom.zimmsg.comm.IMTaskCache
import us.zoom.zimmsg.module.IMMessengerInst
import us.zoom.zimmsg.teamchat.chatlist.comm.IMChatListViewModel
import us.zoom.zimmsg.teamchat.chatlist.comm.LoadTrigger
import us.zoom.zimmsg.teamchat.chatlist.comm.ReloadTask
import us.zoom.zimmsg.teamchat.chatlist.comm.receivers.CSLChatListCallReceiver
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zmsg.list.AbsMMListFragment
import us.zoom.zmsg.list.unread.MergedTabUnreadViewModel
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger
import us.zoom.zmsg.util.collectInLifecycleScope
import us.zoom.zmsg.util.collectInViewLifecycle
import kotlin.time.measureTime

abstract class IMCommChatListFragment : AbsMMListFragment<String, ChatListItem>(), ChatListHost {

    /**
     * Computed once from the tab key when the fragment is constructed; when the mapper gives null,
     * the filter, sort and scroll-depth telemetry below record nothing.
     */
    private val telemtryTabType: Int? = TabTelemetryMapper.tabTypeOf(getTabKey())

    protected var binding: ZmImCommChatsListBinding? = null

    protected var listView: MMChatListRecyclerView? = null

    protected open val showHideMenu: Boolean = true

    protected open val isMainTab: Boolean = false

    /**
     * Built on first use. When it fires, the queued tasks' load args are merged into one and
     * passed to reloadList with loadMore false. The cache is bound to the data lifecycle scope and
     * stays active while the load strategy is REPEAT, which is the value this class returns.
     */
    private val reloadTaskCache: IMTaskCache<ReloadTask> by lazy {
        IMTaskCache<ReloadTask>(reloadDelayMills) {
            reloadList(listViewModel.mergeLoadArgs(it), false)
        }.apply {
            observeTaskWith(this@IMCommChatListFragment, dataLifecycleScope) {
                dataLoadStrategy == DataLoadStrategy.REPEAT
            }
        }
    }

    private val zoomMessenger: ZoomMessenger? = IMMessengerInst.getInstance().zoomMessenger

    override val unreadViewModel: MergedTabUnreadViewModel by activityViewModels()

    /**
     * Filled in initCommBiz with the helpers that also handle activity results; onActivityResult
     * forwards every result to them.
     */
    private val resultHandlers = ArrayList<ActivityResultHandler>()

    /**
     * The data lifecycle owner here is the view lifecycle owner, so collectors launched in this
     * scope stop when the view is destroyed.
     */
    protected val dataLifecycleScope: LifecycleCoroutineScope
        get() = dataLifecycleOwner.lifecycleScope

    /**
     * Chat list business logic
     */
    private val bizMenu: ChatListBizMenu by lazy {
        ChatListBizMenu(
            this,
            dataStore,
            deepLinkViewModel,
            teamChatViewModel
        )
    }

    /**
     * Chat mio warning business logic
     */
    private val bizMioWarning: MioWarningBiz by lazy { MioWarningBiz() }

    protected val chatListDraftViewModel: ChatListDraftViewModel by activityViewModels {
        ChatListDraftViewModelFactory()
    }

    private val depthTracking = ScrollDepthTracker()

    /**
     * Returns a lambda rather than a value, so each check asks the team chat view model again
     * whether this tab key is the active tab.
     */
    override val state: TabState = object : TabState {
        override fun activeCondition(): () -> Boolean = {
            teamChatViewModel.isTabActive(getTabKey())
        }
    }

    override val useViewLifecycleForData: Boolean
        get() = true

    override val dataLoadStrategy: DataLoadStrategy
        get() = DataLoadStrategy.REPEAT

    override val navContext: NavContext
        get() = IMNavContext.getInstance()

    override fun getTabKey(): String = tabDef.tabKey()

    override val messengerInst: MessengerInst
        get() = IMMessengerInst.getInstance()

    override val chatOption: ChatOption
        get() = IMChatOption.getInstance()

    protected val dataStore: ChatListDataStore
        get() = listViewModel.dataStore()

    /**
     * First load of the page, using the initial trigger and loadMore false, launched in the view
     * lifecycle scope.
     */
    override fun initPageData() {
        viewLifecycleOwner.lifecycleScope.launch {
            reloadList(ListLoadArg("Init", LoadTrigger.Types.initial()), false)
        }
    }

    /**
     * Opens the item menu, offering the hide option only when shouldShowHideOption allows it; when
     * showItemMenu reports false, a menu telemetry event is recorded instead.
     */
    private fun onItemLongClick(item: ChatListItem): Boolean {
        return bizMenu.showItemMenu(
            this,
            messengerInst,
            item,
            shouldShowHideOption(),
            telemtryTabType
        ).ifFalse {
            ChatListTelemetry.trackMenuEvent(messengerInst, 229)
        }
    }

    private fun onItemClick(item: ChatListItem) {
        listViewModel.onItemClick(item)
    }

    override val emptyConfig: EmptyViewConfig
        get() = listEmptyConfig

    protected abstract val dataFilter: ChatListDataFilter

    protected abstract override fun getFilterViewModel(): ChatListFilterViewModel?

    private fun initFilterBar() {
        // Listening visibility
        getFilterViewModel()?.filterBarVisibility()?.observe(viewLifecycleOwner) {
            getFilterBar()?.isVisible = it
        }
    }

    override fun getFilterBar(): MMListFilterBar? = binding?.filterBar

    /**
     * Acts only when the adapter accepts the filter as a change. The store is cleared before the
     * reset reload so rows loaded under the old filter are not shown with the new one, and the
     * list is then scrolled back to the top.
     */
    override fun onSelectedFilter(filter: ListFilter<ChatListItem>) {
        val listAdapter = listAdapter
        if (listAdapter.setFilter(filter)) {
            trackChatListFilterSelect(filter = filter)
            dataStore.clear()
            listAdapter.notifyAllItemsChanged()
            reloadList(
                loadArg = ListLoadArg("Filter[${filter?.tag}]", LoadTrigger.Types.reset()),
                loadMore = true
            )
            listAdapter.scrollToTop(listView)
        }
    }

    /**
     * When the store reports more data on the server, a reset reload refetches the list in the new
     * order. When everything is already loaded, the view model re-sorts the local items instead.
     */
    override fun onSelectedSort(sort: ListSort<ChatListItem>) {
        if (listAdapter.setSort(sort)) {
            trackChatListSortSelect(sort = sort)
            listAdapter.notifyAllItemsChanged()

            if (dataStore.hasMore()) {
                reloadList(
                    loadArg = ListLoadArg("Sort[${sort?.tag}]", LoadTrigger.Types.reset()),
                    loadMore = false
                )
            } else {
                listViewModel.onSortChange(sort)
            }
        }
    }

    override val emptyViewStub: ViewStub?
        get() = binding?.vsEmpty

    override fun getTopBar(): ZMPrismDefaultTopBar? = binding?.root?.findViewById(R.id.viewTopBar)

    override fun getTopBarConfig(): TopBarConfig = TopBarConfig().apply {
            setTitle(tabDef.tabNameRes())
            setNavButton(TopBarConfig.NavButton())
            setActionButton(TopBarConfig.ActionButton(false))
        }

    private fun initDataSource() {
        listViewModel.observeDataSource(dataLifecycleOwner, dataSource)
    }

    protected abstract val dataSource: MMListDataSource<String, ChatListItem>

    /**
     * The hide option is offered only when the subclass allows it and no filter is selected.
     */
    private fun shouldShowHideOption(): Boolean {
        return showHideMenu && !isFilterSelected
    }

    /**
     * Sets up both helpers with this fragment's lifecycle and collects the helpers that handle
     * activity results. The handler list is cleared first, so a new view does not register the
     * same handlers twice. A menu change makes the adapter rebind every row.
     */
    private fun initCommBiz() {
        // Register business call back
        val biz = listOf<ChatListBiz>(bizMenu, bizMioWarning)
        val setupConfig = LifecycleContext(this)
        biz.forEach { it.setup(this, setupConfig) }
        // Collect business call back
        resultHandlers.clear()
        biz.filterIsInstance<ActivityResultHandler>().forEach { resultHandlers.add(it) }
        // notify all items
        bizMenu.itemChanges().observe(viewLifecycleOwner) {
            listAdapter.notifyAllItemsChanged()
        }
    }

    /**
     * Passes every result to the base class first, then to each collected helper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultHandlers.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ZmImCommChatsListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * The list view is hidden while the list is empty.
     */
    override fun onListEmptyChange(isEmpty: Boolean) {
        listView?.isVisible = !isEmpty
    }

    /**
     * Scroll depth is reset on resume and reported on pause, so each resumed period is measured on
     * its own.
     */
    override fun onResume() {
        super.onResume()
        ChatLog.info(getLogTag(), "onResume")
        listAdapter.onHostResume()

        depthTracking.reset()
    }

    override fun onPause() {
        super.onPause()
        ChatLog.info(getLogTag(), "onPause")
        listAdapter.onHostPause()

        trackListScrollDepth()
    }

    override fun onStart() {
        super.onStart()
        ChatLog.info(getLogTag(), "onStart")
    }

    override fun onStop() {
        super.onStop()
        ChatLog.info(getLogTag(), "onStop")
    }

    /**
     * The adapter must subscribe to the store before the list view takes it as its adapter, and
     * before the data source starts filling the store.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ChatLog.info(getLogTag(), "onViewCreated")
        initListAdapter()
        initListView()
        initDataSource()

        initFilterBar()
        initCommBiz()

        observeDraftEvents()
    }

    @DataScopeGuard
    protected open fun createSubUICallReceivers(): List<UICallReceiver> {
        return emptyList()
    }

    /**
     * The chat list receiver is never null; the folder and shared-space receivers are null unless
     * a subclass overrides them, hence the nullable element type. Subclass receivers are appended
     * last.
     */
    override fun createUICallReceivers(): List<UICallReceiver?> {
        return listOf(
            createChatListCallReceiver(),
            createFolderCallReceiver(),
            createSharedSpaceCallReceiver()
        ) + createSubUICallReceivers()
    }

    @DataScopeGuard
    protected open fun createSharedSpaceCallReceiver(): SharedSpaceCallReceiver? {
        return null
    }

    @DataScopeGuard
    protected open fun createFolderCallReceiver(): FolderCallReceiver? {
        return null
    }

    @DataScopeGuard
    @SuppressLint("StaticFieldLeak")
    protected open fun createChatListCallReceiver(): CSLChatListCallReceiver {
        // A receiver over the same data store that is active only when this fragment is the main
        // tab, and that tags its log output with this fragment's log tag plus "_Receiver".
        val receiver = object : CSLChatListCallReceiver(dataStore, this) {
            override fun getLogTag(): String {
                return this@IMCommChatListFragment.getLogTag() + "_Receiver"
            }

            override fun isActive(): Boolean {
                return this@IMCommChatListFragment.isMainTab
            }

            override fun getTabKey(): String {
                return this@IMCommChatListFragment.getTabKey()
            }
        }
        // Registers the receiver's UI callback with this fragment as the owner.
        CallbackRegistry.register(this, receiver.uiCallback())
        // Invalidate all
        receiver.doOnInvalidate(this) {
            dataLoadStrategy == DataLoadStrategy.REPEAT
        }
        // Reload requests go through scheduleReloadingList rather than reloading at once, so
        // bursts of events are delayed and merged.
        collectInLifecycleScope(dataLifecycleScope, receiver.reloadEvents(), true) {
            scheduleReloadingList(it)
        }
        collectInLifecycleScope(dataLifecycleScope, receiver.filterRefreshEvents(), true) {
            getFilterViewModel()?.refreshFilters()
        }
        collectInLifecycleScope(dataLifecycleScope, receiver.filterChangeEvents(), true) {
            getFilterViewModel()?.onFilterChanged(it)
        }
        // Reports the session ids of the rows now on screen to the view model; nothing happens
        // when the list view is gone.
        collectInLifecycleScope(dataLifecycleScope, receiver.visibleItemsRefreshEvents()) {
            val listViewModel = listViewModel
            listView?.visibleItems?.let { visibleItems ->
                listViewModel.onListLoaded(visibleItems.map { item -> item.sessionId() })
            }
        }
        return receiver
    }

    protected open fun createSubViewModel(dataFilter: ChatListDataFilter): IMChatListViewModel {
        return IMChatListViewModel(dataFilter)
    }

    /**
     * Queues a reload of the list
     */
    private fun scheduleReloadingList(loadArg: ListLoadArg) {
        // While a load is running the task is only queued, to be merged into a later run;
        // otherwise it is scheduled after the reload delay.
        val task = ReloadTask(loadArg)
        val reloadTaskCache = reloadTaskCache
        if (dataStore.isLoading()) {
            reloadTaskCache.enqueue(task)
        } else {
            reloadTaskCache.schedule(dataLifecycleScope, task)
        }
    }

    /**
     * Builds load params from the current selection. The sort type is the selected filter's type,
     * or 0 with no filter. The section is the filter's option value when the filter is a
     * ConfigurableOption, else 0. The order type is the sort's option value, else 1. For example,
     * with no filter view model the params get 0, 0 and 1.
     */
    fun reloadList(loadArg: ListLoadArg, loadMore: Boolean) {
        val sortType = getFilterViewModel()?.selectedFilter()?.value?.type ?: 0
        val sectionName = (getFilterViewModel()?.selectedFilter()?.value as? ConfigurableOption)?.optionValue() ?: 0
        val orderType = (getFilterViewModel()?.selectedSort()?.value as? ConfigurableOption)?.optionValue() ?: 1
        listViewModel.loadData(loadMore, ChatListLoadParams(loadArg, sortType, sectionName, orderType))
    }

    protected abstract fun getLogTag(): String

    protected abstract val tabDef: MMCLTabItemDef

    protected open fun createListAdapter(): IMChatListAdapter {
        return IMChatListAdapter(requireContext(), LifecycleContext(viewLifecycleOwner), dataFilter)
    }

    /**
     * Created once per fragment instance, the first time it is accessed.
     */
    override val listAdapter: IMChatListAdapter by lazy {
        createListAdapter()
    }

    private var lastItemDecorationObserver: RecyclerView.AdapterDataObserver? = null

    @DataScopeGuard
    override val dataLifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner

    /**
     * Subscribes the adapter to store changes (removed again in onDestroyView) and routes row
     * clicks, long clicks, menu-button clicks and mark-read toggles to this fragment.
     */
    private fun initListAdapter() {
        dataStore.addObserver(listAdapter.storeObserver())
        listAdapter.setOnItemClickListener(object : MMChatListAdapter.OnItemClickListener {
            // The menu button works like a long click but records a different telemetry event when
            // no menu is shown.
            override fun onItemMenuClick(item: ChatListItem?) {
                item ?: return
                bizMenu.showItemMenu(
                    this@IMCommChatListFragment,
                    messengerInst,
                    item,
                    shouldShowHideOption(),
                    telemtryTabType
                ).ifFalse {
                    ChatListTelemetry.trackMenuEvent(messengerInst, 232)
                }
            }

            // Telemetry is recorded only when marking as read; the read state is changed either
            // way.
            override fun onItemMarkRead(item: ChatListItem?, markRead: Boolean) {
                item ?: return
                if (markRead) {
                    ChatListTelemetry.trackEvent(messengerInst, 231)
                }
                bizMenu.markItemRead(
                    messengerInst,
                    item,
                    markRead
                )
            }

            override fun onItemClick(item: ChatListItem) {
                this@IMCommChatListFragment.onItemClick(item)
            }

            override fun onItemLongClick(item: ChatListItem): Boolean {
                return this@IMCommChatListFragment.onItemLongClick(item)
            }
        })
    }

    /**
     * Set on DRAGGING and cleared on IDLE; SETTLING leaves it unchanged, so a fling that began
     * with a drag still counts as a user scroll.
     */
    private var isUserScrolling = false
    /**
     * Whether the list was at the top on the last scroll callback, so that only the move onto the
     * top is detected.
     */
    private var wasAtTop = false

    private fun initListView() {
        listView = binding?.chatsListView?.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                    onListScrolled(newState)

                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // User stopped scrolling
                            isUserScrolling = false
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // User started dragging
                            isUserScrolling = true
                        }
                    }
                }

                // canScrollVertically(-1) being false means nothing is above, so the list is at
                // the top. The event fires only on the step that reaches the top, while moving up
                // (dy < 0) during a user scroll.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    // Check if we just reached the top
                    val isCurrentlyAtTop = !recyclerView.canScrollVertically(-1)

                    // Track when user scrolls up and reaches top
                    if (isCurrentlyAtTop && !wasAtTop && dy < 0 && isUserScrolling) {
                        trackBackToTopScrolled()
                    }

                    wasAtTop = isCurrentlyAtTop
                }
            })

            // Track scroll depth for telemetry
            depthTracking.attach(this) { listAdapter.dataItemCount() }

            // Key 0 is the normal row divider and key 1 the divider for a group header; both are
            // inset 56dp from the left. If the drawable cannot be loaded, the settings get an
            // empty map.
            val configs = LinkedHashMap<Int, DividerConfig>()
            val divider = context.getDrawable(R.drawable.zm_divider_0_3)
            val insets = Rect(DimenUtils.dpToPx(56f), 0, 0, 0)
            if (divider != null) {
                configs[0] = DividerConfig(divider = divider, insets = insets)
                configs[1] = DividerConfig(divider = divider, insets = insets, curGroupHeader = true)
            }
            setDataDividerConfig(DividerSettings(true, configs))

            adapter = listAdapter

            // Kept so that onDestroyView can detach this observer from the adapter.
            lastItemDecorationObserver = listAdapter.bindItemDecoration(this)

            setup()
        }
    }

    /**
     * Runs only when scrolling stops. It passes the adapter's loaded items to the view model, logs
     * how long that took, and then tells the adapter the list is idle.
     */
    private fun onListScrolled(newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        val listAdapter: MMChatListAdapter = listAdapter
        val cost = measureTime {
            listViewModel.onListLoaded(listAdapter.loadedItems)
        }
        ChatLog.debug(getLogTag(), "onListScrolled time cost: $cost")
        listAdapter.onScrollIdle()
    }

    /**
     * Time of the last back-to-top telemetry event
     */
    private var lastBackToTopScrollTime = 0L

    /**
     * Posts a telemetry event when the user scrolls back to the top of the list
     */
    private fun trackBackToTopScrolled() {

        // Throttles the event to at most one per 2000 ms. For example, events at 10000 and 11500
        // ms send only the first (1500 is not over 2000), and one at 12100 ms is sent again.
        // Because the field starts at 0, the first event always passes.
        val currentTime = System.currentTimeMillis()
        // 2s threshold
        if (currentTime - lastBackToTopScrollTime > 2000L) {
            lastBackToTopScrollTime = currentTime
            MessengerTelemetry.trackEvent(IMMessengerInst.getInstance(), 27)
        }
    }

    override fun notifyScrollToTheTop() {
        binding?.chatsListView?.scrollToDataPosition(0)
    }

    protected val teamChatViewModel: TeamChatViewModel by activityViewModels()

    override val listViewModel: IMChatListViewModel by lazy {
        createListViewModel()
    }

    /**
     * The view model is scoped to this fragment, and the factory builds it through
     * createSubViewModel, setting its log keyword and its active flag. The scroll and navigation
     * actions it emits are collected for the view lifecycle, and its badge info is pushed to the
     * team chat view model.
     */
    @DataScopeGuard
    private fun createListViewModel(): IMChatListViewModel {
        val filterType = dataFilter
        val factory = object : ChatListViewModelFactory(filterType) {
            override fun createViewModel(filterType: ChatListDataFilter): IMChatListViewModel {
                return createSubViewModel(filterType)
                    .apply {
                        keyword = this@IMCommChatListFragment.getLogTag() + "_VM"
                        active = this@IMCommChatListFragment.isMainTab
                    }
            }
        }
        val vm = ViewModelProvider(this, factory).get(IMChatListViewModel::class.java)
        collectInViewLifecycle(vm.scrollToSessionEvents()) {
            listView?.scrollToSession(it)
        }
        collectInViewLifecycle(vm.actions) {
            IMMessengerInst.getInstance().uiNavigator().handle(this@IMCommChatListFragment, it)
        }
        vm.badgeInfo()?.observe(viewLifecycleOwner) {
            teamChatViewModel.updateBadge(it)
        }
        return vm
    }

    /**
     *  Builds the list empty view config
     */
    private val listEmptyConfig: EmptyViewConfig
        get() = getFilterViewModel()?.selectedFilter()?.value?.let {
            // With a filter selected, the empty view uses that filter's own title; with none, it
            // uses the subclass config.
            EmptyViewConfig(R.drawable.zm_icon_chatlist_empty, it.emptyTitle())
        } ?: emptyConfigNoFilter

    protected abstract val emptyConfigNoFilter: EmptyViewConfig

    /**
     * Delay, in milliseconds, that the reload task cache waits before running a scheduled reload.
     */
    private val reloadDelayMills: Long
        get() = 3000L

    /**
     * The adapter is set as the view model's provider before any draft event arrives. A full draft
     * load replaces every draft and re-sorts the whole list. A single added, updated or removed
     * draft re-sorts only its session, and falls back to a full re-sort when resortSession returns
     * false.
     */
    private fun observeDraftEvents() {
        val chatListDraftViewModel = chatListDraftViewModel
        listViewModel.setProvider(listAdapter)

        chatListDraftViewModel.draftsLoaded().observe(viewLifecycleOwner) { drafts ->
            listAdapter.setDrafts(drafts)
            listAdapter.notifyAllItemsChanged()
            listViewModel.resortAll()
        }

        chatListDraftViewModel.draftAdded().observe(viewLifecycleOwner) { draft ->
            listAdapter.addDraft(draft)
            if (!listViewModel.resortSession(draft.sessionId, true)) {
                listViewModel.resortAll()
            }
        }

        chatListDraftViewModel.draftUpdated().observe(viewLifecycleOwner) { draft ->
            listAdapter.updateDraft(draft)
            if (!listViewModel.resortSession(draft.sessionId, false)) {
                listViewModel.resortAll()
            }
        }

        chatListDraftViewModel.draftRemoved().observe(viewLifecycleOwner) { sessionId ->
            listAdapter.removeDraft(sessionId)
            if (!listViewModel.resortSession(sessionId, true)) {
                listViewModel.resortAll()
            }
        }
        // Requested only after all four observers are attached.
        chatListDraftViewModel.loadDrafts()
    }

    /**
     * The store lives in the view model beyond the view, and each onViewCreated subscribes the
     * adapter again, so the store observer and the decoration observer are removed here. The view
     * and binding references are then dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dataStore.removeObserver(listAdapter.storeObserver())
        lastItemDecorationObserver?.let { listAdapter.removeItemDecorationObserver(it) }
        lastItemDecorationObserver = null

        listView?.release()
        listView = null

        binding = null
    }

    /**
     * Tracks the chat list scroll depth for the current tab.
     */
    private fun trackListScrollDepth() {
        // When the tab has a telemetry type, the deepest visible position and the total count are
        // reported; with no recorded range, the method returns without reporting. With no
        // telemetry type, the tracker is only reset.
        telemtryTabType?.let {
            val maxIndexRange = depthTracking.maxVisibleRange() ?: return
            ChatListTelemetry.trackScrollDepth(messengerInst, maxIndexRange.maxPosition(), maxIndexRange.totalCount(), it)
        } ?: run {
            depthTracking.reset()
        }
    }

    /**
     * Recorded only when the tab type, the filter type and its mapped telemetry type are all
     * non-null; the same rule holds for the sort telemetry below.
     */
    private fun trackChatListFilterSelect(filter: ListFilter<ChatListItem>?) {
        telemtryTabType?.let { type ->
            filter?.type?.let { filterType ->
                FilterTelemetryMapper.toTelemetryType(filterType)?.let {
                    ChatListTelemetry.trackFilterSelected(messengerInst, it, type)
                }
            }
        }
    }

    private fun trackChatListSortSelect(sort: ListSort<ChatListItem>?) {
        telemtryTabType?.let { type ->
            sort?.type?.let { sortType ->
                SortTelemetryMapper.toTelemetryType(sortType)?.let {
                    ChatListTelemetry.trackSortSelected(messengerInst, it, type)
                }
            }
        }
    }
}
