/*
 * Provides a base list screen that, once its view exists, wires together a list view model, an
 * adapter, a filter bar, a top bar and a lazily inflated empty-state view. Adapter changes push an
 * emptiness flag into stateEmpty. That flag is combined with the view model's loading flag, so the
 * empty view shows only when the list is empty and not loading. A first-content-ready signal fires
 * once per view. It fires on the first not-loading report or the first adapter insert or change,
 * whichever comes first. While the empty view stays shown, a debounced accessibility announcement
 * focuses the tip text.
 */
package us.zoom.feature.mmchat.uicomm.list

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.accessibility.AccessibilityEvent
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import us.zoom.feature.mmchat.uicomm.list.data.DataLoadStrategy
import us.zoom.feature.mmchat.uicomm.list.data.DataScopeGuard
import us.zoom.feature.mmchat.uicomm.list.filter.MMListFilterBar
import us.zoom.feature.mmchat.uicomm.list.filter.PageFilter
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.libtools.utils.collectOnStart
import us.zoom.libtools.utils.launchInViewScope
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.BannerPopupMenu
import us.zoom.proguard.DpUtils
import us.zoom.proguard.EmptyStateFilterViewModel
import us.zoom.proguard.EmptyViewConfig
import us.zoom.proguard.FilterItem
import us.zoom.proguard.FilterOption
import us.zoom.proguard.FilterViewModel
import us.zoom.proguard.ListAdapter
import us.zoom.proguard.PageTopBarBinder
import us.zoom.proguard.SortOption
import us.zoom.proguard.TopBarConfig
import us.zoom.proguard.TopBarHost
import us.zoom.proguard.ListContentHost
import us.zoom.proguard.MenuItem2
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.LayoutZmListEmptyViewBinding

/**
 * V items carry keys of type K. Subclasses supply the top bar, filter bar, filter view model and
 * optional list view model and adapter.
 */
abstract class CommListFragment<K, V : FilterItem<K>> :
    ZMFragment(),
    ListContentHost,
    TopBarHost {

    companion object {
        /**
         * This is the argument key read by shouldShowTopBar; when the arguments or the key are
         * missing, the top bar is not shown.
         */
        const val ARG_SHOW_SUB_TOPBAR = "show_sub_topbar"
    }

    /**
     * This defaults to null, and every use is null-guarded. Without an override there is no
     * pipeline or data load, first content is marked ready at once, and the empty view follows
     * adapter emptiness alone.
     */
    protected open val listViewModel: MMListViewModel<K, V>? = null

    /**
     * Without an adapter, initAdapter returns early, so stateEmpty stays false and the empty view
     * is never shown.
     */
    protected open val listAdapter: ListAdapter<V>? = null

    // 是否展示顶部栏
    val isTopBarShown: Boolean get() = getTopBar()?.isVisible == true

    /**
     * This starts false, so the list counts as non-empty until the adapter first reports a change.
     */
    private val _stateEmpty = MutableStateFlow(false)
    protected val stateEmpty: StateFlow<Boolean> = _stateEmpty

    /**
     * The binder asks the fragment for its config through the abstract getTopBarConfig.
     */
    protected val pageTopBar: PageTopBarBinder<K, V> = object : PageTopBarBinder<K, V>() {
        override fun getTopBarConfig(): TopBarConfig = this@CommListFragment.getTopBarConfig()
    }

    /**
     * Non-null sort and filter changes are forwarded to the open hooks; null selections are
     * dropped.
     */
    protected val pageFilter: PageFilter<K, V> = object : PageFilter<K, V>() {
        override fun onSortChanged(sort: SortOption<V>?) {
            sort?.let { this@CommListFragment.onSelectedSort(it) }
        }

        override fun onFilterChanged(filter: FilterOption<V>?) {
            filter?.let { this@CommListFragment.onSelectedFilter(it) }
        }
    }

    /**
     * When this is null, getOrCreateEmptyView returns null and showing or hiding the empty view
     * does nothing.
     */
    protected open val emptyViewStub: ViewStub? = null

    abstract fun getTabKey(): String

    protected abstract fun getTopBar(): ZMPrismDefaultTopBar?

    protected abstract fun getTopBarConfig(): TopBarConfig

    protected abstract fun getFilterViewModel(): FilterViewModel<V>?

    protected abstract fun getFilterBar(): MMListFilterBar?

    /**
     * 配置加载策略
     */
    @DataScopeGuard
    protected open val dataLoadStrategy: DataLoadStrategy = DataLoadStrategy.REPEAT

    /**
     * 空提示View
     */
    private var emptyView: View? = null

    /**
     * 空提示 ViewBinding
     */
    private var emptyBinding: LayoutZmListEmptyViewBinding? = null

    /**
     * 空提示 View 配置
     */
    protected open val emptyConfig: EmptyViewConfig? = null

    // 首屏对外就绪：首帧内容已准备
    private var firstContentReadyCallback: (() -> Unit)? = null
    /**
     * Once true, later markFirstContentReady calls do nothing and awaitFirstContentReady calls
     * back at once. It is reset with the view, so a recreated view signals again.
     */
    private var firstContentReadyFired: Boolean = false

    /**
     * The pipeline is started before data loading is scheduled. The adapter observer may mark
     * first content ready before initPreloadReady runs, and the fired flag turns the later call
     * into a no-op.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initPageComponent()
        initAdapter()
        initDataLoading()
        initEmptyView()
        initAnnouncementFlow()
        initPreloadReady()
    }

    /**
     * 是否显示顶部bar
     */
    override fun shouldShowTopBar(): Boolean {
        val args = getFragment().arguments
        return args?.getBoolean(ARG_SHOW_SUB_TOPBAR, false) ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the empty view references means a new view inflates its own stub. A callback
        // still waiting for first content is dropped without being called.
        listViewModel?.onViewDestroyed()
        emptyView = null
        emptyBinding = null
        firstContentReadyCallback = null
        firstContentReadyFired = false
    }

    override fun onDismiss() {
        // Dismissal goes through onBackPressed, so overriding back handling also changes
        // dismissal.
        onBackPressed()
    }

    // 初始化ViewModel
    private fun initViewModel() {
        listViewModel?.startPipeline(this)
    }

    private fun initAdapter() {
        val adapter = listAdapter ?: return
        // The flag is emitted from a coroutine because emit suspends. MutableStateFlow ignores an
        // equal value, so repeated changes with the same emptiness do not re-trigger collectors.
        val checkEmptyAction: () -> Unit = {
            launchInViewScope {
                _stateEmpty.emit(adapter.isEmpty())
            }
        }
        adapter.registerObserver(AdapterChangeObserver(checkEmptyAction, this))
    }

    private fun initPageComponent() {
        // The fragment serves both as the host fragment and as the page context for the filter.
        pageFilter.bind(
            fragment = this,
            filterBar = getFilterBar(),
            vm = getFilterViewModel(),
            pageContext = this
        )
        pageTopBar.bind(
            context = this,
            topBar = getTopBar(),
            pageFilterViewModel = getFilterViewModel(),
            listContentHost = this
        )
    }

    /**
     * 数据加载策略
     */
    private fun initDataLoading() {
        // With REPEAT, initPageData runs each time the view lifecycle reaches RESUMED, for example
        // again after returning from another screen. ONCE runs it on the first resume only. NONE
        // leaves loading to the subclass.
        viewLifecycleOwner.lifecycleScope.launch {
            when(dataLoadStrategy) {
                DataLoadStrategy.REPEAT ->
                    viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        initPageData()
                    }
                DataLoadStrategy.ONCE ->
                    viewLifecycleOwner.lifecycle.withResumed {
                        initPageData()
                    }
                DataLoadStrategy.NONE -> {}
            }
        }
    }

    /**
     * 初始化页面数据
     */
    protected open fun initPageData() {
        // By default this only asks the view model to load; subclasses override it to load
        // differently.
        listViewModel?.let { viewModel ->
            viewModel.loadData()
        }
    }

    private fun initPreloadReady() {
        val vm = listViewModel
        val loadingState = vm?.loadingState
        // With a loading flow, ready is marked the first time it reports false. Without one, ready
        // is marked immediately, before any adapter data arrives.
        if (loadingState != null) {
            collectOnStart(loadingState) { isLoading ->
                if (!isLoading) {
                    markFirstContentReady()
                }
            }
        } else {
            markFirstContentReady()
        }
    }

    // 首屏对外就绪
    override fun awaitFirstContentReady(onReady: () -> Unit) {
        // Only one pending callback is kept, so a second call before firing replaces the first.
        if (firstContentReadyFired) {
            onReady.invoke()
            return
        }
        firstContentReadyCallback = onReady
    }

    /**
     * The fired flag is set before invoking and the callback is cleared afterwards, so a callback
     * runs at most once.
     */
    internal fun markFirstContentReady() {
        if (firstContentReadyFired) return
        firstContentReadyFired = true
        firstContentReadyCallback?.invoke()
        firstContentReadyCallback = null
    }

    /**
     * 初始化空提示 View
     */
    private fun initEmptyView() {
        val pageStateFlow = listViewModel?.loadingState
        val finalStateFlow = if (pageStateFlow != null) {
            // If isEmpty is true and isLoading is true, the result is false and the view stays
            // hidden. When loading ends, isLoading becomes false, the result turns true and the
            // view shows.
            stateEmpty.combine(pageStateFlow) { isEmpty, isLoading ->
                isEmpty && !isLoading // 需要页面数据加载完毕并且为空才显示空态
            }
        } else {
            stateEmpty
        }
        collectOnStart(finalStateFlow) { isShow->
            if (isShow) showEmptyView() else hideEmptyView()
        }
        // A changed filter selection rebinds the empty view's content. bindEmptyView returns early
        // until the stub has been inflated.
        getFilterViewModel()?.let { filterVM->
            filterVM.getFilterLiveData().observe(viewLifecycleOwner) { selectedFilter->
                bindEmptyView()
            }
        }
    }

    private fun hideEmptyView() {
        // Hiding also inflates the stub on first use, so after the first false value the view
        // exists but is hidden.
        getOrCreateEmptyView()?.let { view ->
            view.isVisible = false
            onListEmptyChange(false)
            // Leaving the empty state clears any queued announcement, so a lifecycle restart does
            // not announce a list that is no longer empty.
            stopAnnounceEmpty()
            getFilterViewModel()?.let { vm ->
                if (vm is EmptyStateFilterViewModel) {
                    // Only an EmptyStateFilterViewModel is told whether content exists; other
                    // filter view models are left unchanged.
                    vm.setHasContent(true)
                }
            }
        }
    }

    private fun showEmptyView() {
        getOrCreateEmptyView()?.let{ view ->
            view.isVisible =  true
            // Content is rebound on every show, so emptyConfig values that changed since the last
            // show are picked up.
            bindEmptyView()
            onListEmptyChange(true)
            startAnnounceEmpty()
            getFilterViewModel()?.let { vm->
                if (vm is EmptyStateFilterViewModel) {
                    vm.setHasContent(false)
                }
            }
        }
    }

    /**
     * 绑定UI
     */
    protected open fun bindEmptyView() {
        // Nothing is bound without a config or before the stub has been inflated.
        val config = emptyConfig ?: return
        val binding = emptyBinding ?: return

        binding.ivIcon.setImageResource(config.iconRes())

        binding.tvTips.text = config.tips()

        binding.tvSubTips.let { subTips ->
            if (config.subTipsRes() != 0) {
                subTips.isVisible = true
                subTips.text = getString(config.subTipsRes())
            } else {
                subTips.isVisible = false
            }
        }
        binding.tvReact.let {react ->
            if (config.reactTextRes() != 0) {
                react.isVisible = true
                react.text = getString(config.reactTextRes())
                // The button's listener and accessibility setting are applied only when a label
                // resource is configured.
                react.setOnClickListener(config.reactClickListener())
                react.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            } else {
                react.isVisible = false
            }
        }
    }

    /**
     * The stub is inflated once per view, and the result is cached in emptyView and emptyBinding.
     * After onDestroyView clears them, the new view's stub is used.
     */
    protected open fun getOrCreateEmptyView(): View? {
        if (emptyView != null) {
            return emptyView
        }
        emptyViewStub?.let { viewStub->
            viewStub.layoutResource = R.layout.layout_zm_list_empty_view
            emptyView = viewStub.inflate()
            emptyBinding = LayoutZmListEmptyViewBinding.bind(emptyView!!)
            return emptyView!!
        }
        return null
    }

    override fun getLoadState(): Flow<Boolean>? =
        listViewModel?.loadingState

    override fun getEmptyState(): Flow<Boolean> = stateEmpty

    /**
     * 返回键事件处理，默认直接关闭当前Fragment
     */
    protected open fun onBackPressed(){
        dismiss()
    }

    /**
     * 关闭当前页面：平板上通过 Fragment 结果通知路由关闭，否则结束 Activity
     */
    protected open fun dismiss(){
        // On tablets, a close request is posted as a fragment result, and nothing happens if no
        // fragment manager is returned. Elsewhere, the hosting activity is finished.
        if (ZmDeviceUtils.isTabletNew(getActivity())) {
            getFragmentManagerByType(1)?.let { fragmentManager ->
                val bundle = Bundle()
                bundle.putString("route_action", "fragment_route_close")
                fragmentManager.setFragmentResult("tablet_chats_fragment_route", bundle)
            }
        } else {
            activity?.finish()
        }
    }

    /**
     * 列表为空状态被改变，子类有需要可覆写此方法
     */
    protected open fun onListEmptyChange(isEmpty: Boolean){

    }

    /**
     * This holds the most recent announcement coroutine so stopAnnounceEmpty can cancel it.
     */
    private var emptyAnnouncementJob: Job? = null

    // The last request is replayed to a (re)starting collector; hiding the empty view clears it.
    protected val emptyAnnouncement = MutableSharedFlow<Unit>(replay = 1)

    protected open fun startAnnounceEmpty(){
        // Each show emits a new request, and debounce restarts its 10-second wait on every
        // emission.
        viewLifecycleOwner.lifecycleScope.launch {
            emptyAnnouncement.emit(Unit)
        }
    }

    private fun initAnnouncementFlow(){
        viewLifecycleOwner.lifecycleScope.launch {
            // The collector runs only while the view is STARTED. Stopping cancels any pending
            // debounce and any running announcement, because the job is a child of this scope.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED){
                // Emits only after 10,000 ms pass with no newer value, then waits 200 ms more.
                // Each request is its own event; one still pending is replayed on restart.
                emptyAnnouncement.debounce(10_000).collect{
                    delay(200)
                    // For example, if the view is shown at t=0 with no later request,
                    // announceEmpty starts at about 10.2 seconds.
                    emptyAnnouncementJob = launch {
                        announceEmpty()
                    }
                }
            }
        }
    }

    protected open fun stopAnnounceEmpty(){
        // Clearing the replay cache keeps a restarting collector from receiving an old request;
        // the cancel stops an announcement already launched.
        emptyAnnouncement.resetReplayCache()
        emptyAnnouncementJob?.cancel()
    }

    private suspend fun announceEmpty(){
        // Nothing is announced when accessibility is off.
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            return
        }
        emptyBinding?.tvTips?.let { tip->
            if (tip.visibility != View.GONE && tip.text.isNotEmpty()){
                tip.requestFocus()
                AccessibilityUtils.sendAccessibilityEvent(tip, AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }

    open fun clearBackground() {
        // The background is cleared only when the fragment's view exists and has one.
        if (this.getView()?.background != null) {
            this.getView()?.background = null
        }
    }

    /**
     * The filter bar is shown only when both the bar and its view model exist.
     */
    override fun shouldShowFilterBar(): Boolean =
        getFilterBar() != null && getFilterViewModel() != null

    /**
     * This is false when there is no filter view model.
     */
    protected val isFilterSelected: Boolean
        get() = getFilterViewModel()?.hasSelectedFilter() ?: false

    /**
     * 选中筛选项时回调
     */
    protected open fun onSelectedFilter(filter: FilterOption<V>) {}
    /**
     * 选中排序项时回调
     */
    protected open fun onSelectedSort(sort: SortOption<V>) {}


    override fun showMenuList(
        anchor: View,
        items: List<List<MenuItem2>>?,
        listener: BannerPopupMenu.MenuItemClickListener?,
        dismissListener: PopupWindow.OnDismissListener?
    ) {
        // A null or empty item list, or a missing activity, shows no menu.
        if (!items.isNullOrEmpty()) {
            this.activity?.let { context ->
                BannerPopupMenu.show(context, anchor) {
                    setItems(items)
                    // The 4 dp offset is converted to pixels for the popup.
                    setOffset(DpUtils.dpToPx(4))
                    setAutoDismiss(true)
                    setOnMenuItemClickListener(listener)
                    if (dismissListener != null) {
                        setOnDismissListener(dismissListener)
                    }
                }
            }
        }
    }
}
