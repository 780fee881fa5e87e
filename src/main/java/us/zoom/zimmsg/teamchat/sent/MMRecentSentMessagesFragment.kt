/*
 * Shows a tab that lists recently sent messages in a RecyclerView, using SentMessagesViewModel for
 * data and SentMessagesAdapter for rows. onViewCreated builds the list, gets the view model, may
 * ask to finish the activity when an SDK setting is off, then registers observers and listeners,
 * in that order. View-model callbacks write into private MutableStateFlows. Coroutines tied to the
 * view's STARTED state collect those flows to drive the refresh spinner, the empty view, the
 * load-more footer and whether more can be loaded. Tapping a row opens that message unless a
 * session limit blocks it, and an inner decoration draws inset dividers only between neighbouring
 * items of type 1.
 */
package us.zoom.zimmsg.teamchat.sent

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import us.zoom.feature.mmchat.uicomm.home.AbsHomeTabFragment
import us.zoom.feature.mmchat.uicomm.list.filter.MMListFilterBar
import us.zoom.libtools.utils.observeState
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.proguard.ZmLog
import us.zoom.proguard.TopBarConfig
import us.zoom.proguard.SessionLimitHelper
import us.zoom.proguard.SentMessagesViewModel
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.ZmAppHolder
import us.zoom.proguard.StringUtils
import us.zoom.proguard.FilterViewModel
import us.zoom.proguard.TeamChatViewModel
import us.zoom.proguard.SentMessageItem
import us.zoom.proguard.ZmDividerDecoration
import us.zoom.proguard.ListFilterOption
import us.zoom.proguard.ViewUtils
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmFragmentSentMessagesBinding
import us.zoom.zimmsg.teamchat.collectUiShowingOpposite
import us.zoom.zimmsg.teamchat.pager.IMPageDef
import us.zoom.zimmsg.teamchat.pager.EffectItem
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef

class MMRecentSentMessagesFragment : AbsHomeTabFragment<String, ListFilterOption>() {

    companion object {
        const val TAG = "MMRecentSentMessagesFragment"
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView. The binding getter throws
     * outside that window, so delayed runnables read _binding with safe calls instead.
     */
    private var _binding: ZmFragmentSentMessagesBinding? = null
    private val binding get() = _binding!!

    /**
     * Stays null until onViewCreated assigns it, and every use goes through ?. so calls made
     * before then are skipped.
     */
    internal var mViewModel: SentMessagesViewModel? = null
    /**
     * Set in initView, which must run before registerObservers, initViewListeners or any
     * decoration callback, because all of them read it.
     */
    internal lateinit var mAdapter: SentMessagesAdapter

    /**
     * True when the adapter holds no items, set from onEmptyChanged. It is combined with
     * loadUiState below rather than shown directly.
     */
    private val emptyUiState = MutableStateFlow(false)

    /**
     * Starts true so the spinner shows and the empty view stays hidden until the first load
     * reports start or completion.
     */
    private val loadUiState = MutableStateFlow(true)

    private val mainUiState = MutableStateFlow<Pair<List<SentMessageItem>, Boolean>?>(null)

    /**
     * True while a load-more request from the adapter footer is in flight. It is cleared on
     * success, start or completion.
     */
    private val pullDownLoadUiState = MutableStateFlow(false)

    /**
     * Starts true, so load-more is disabled until the view model reports that more messages exist.
     */
    private val hasNoMoreMessageInMainUiState = MutableStateFlow(true)

    /**
     * Lazy because requireActivity throws before the fragment is attached. Its first read happens
     * in the back-action listener.
     */
    private val teamChatViewModel by lazy {
        TeamChatViewModel.getInstance(requireActivity())
    }

    override fun getTabKey(): String {
        return MMCLTabItemDef.SENT.tabKey()
    }

    override fun getTopBar(): ZMPrismDefaultTopBar {
        return binding.topBar.root
    }

    override fun getTopBarConfig(): TopBarConfig {
        return TopBarConfig().apply {
            titleResId = MMCLTabItemDef.SENT.tabNameRes()
        }
    }

    override fun getFilterBar(): MMListFilterBar? {
        return null
    }

    override fun getFilterViewModel(): FilterViewModel<ListFilterOption>? {
        return null
    }

    override fun notifyScrollToTheTop() {
        binding.sentMessagesRV.scrollToPosition(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ZmFragmentSentMessagesBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter before dropping the binding makes the RecyclerView unregister from
        // mAdapter, which lives on as a fragment field after the view is gone.
        _binding?.sentMessagesRV?.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The provider is scoped to this fragment, so the same SentMessagesViewModel instance is
        // returned across configuration changes. NewInstanceFactory requires a no-argument
        // constructor.
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[SentMessagesViewModel::class.java]
        // If the setting is disabled, this only requests that the activity finish. The observers
        // and listeners below are still registered afterwards.
        validateSDKOpSettingState()
        registerObservers()
        initViewListeners()
    }

    private fun initView() {
        // Comparing with true treats missing arguments or a missing key as false, so the
        // background stays unchanged.
        if (arguments?.getBoolean("show_sub_topbar") == true) {
            context?.run {
                view?.setBackgroundColor(getColor(R.color.background_bg_default))
            }
        }
        mAdapter = SentMessagesAdapter(requireContext())
        binding.sentMessagesRV.layoutManager = LinearLayoutManager(requireContext())
        binding.sentMessagesRV.adapter = mAdapter
        binding.sentMessagesRV.addItemDecoration(SentMessagesDividerDecoration(requireContext()).apply {
            setDrawable(requireContext().getDrawable(R.drawable.zm_divider_0_3))
        })
    }

    private fun initViewListeners() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            // The adapter is reset through refresh before the view model is asked for a fresh
            // load.
            mAdapter.refresh()
            mViewModel?.loadMessages(this)
        }
        mAdapter.setLoadMoreListener(object : SentMessagesAdapter.LoadMoreListener {
            override fun onLoadMore(view: View) {
                // The flag is raised before the request, so the footer shows loading at once.
                // onSuccess, onStart or onComplete clears it.
                pullDownLoadUiState.value = true
                mViewModel?.loadMoreMessages(this@MMRecentSentMessagesFragment)
            }
        })

        mAdapter.setMOnItemEventListener(object : SentMessagesAdapter.ItemEventListener {
            override fun onItemEvent(data: SentMessageItem) {
                // The click is handled 300 ms after the tap rather than inside the adapter
                // callback.
                binding.root.postDelayed({
                    onItemClicked(data)
                }, 300L)
            }
        })

        getTopBar()?.setActionListener(object : ZMPrismDefaultTopBar.ActionListener {
            override fun onBack() {
                val pageInfo = IMPageDef.PAGE_SENT.getPageInfo()
                // Back does not pop the fragment. It dispatches an EffectItem built from the
                // PAGE_SENT target to the shared TeamChatViewModel.
                teamChatViewModel.dispatch(
                    EffectItem(
                        content = pageInfo.getTarget().getName(),
                        metaTag = "Sent",
                        function = pageInfo.getTarget().getCreator(),
                        target = pageInfo.getTarget()
                    )
                )
            }
        })
    }


    private fun onItemClicked(data: SentMessageItem) {
        // For a blocked session, a toast appears only when a non-empty reason exists. Either way,
        // no navigation happens.
        if (!SessionLimitHelper.isAllowed(data.sessionId)) {
            val tip = SessionLimitHelper.getLimitReason(data.sessionId)
            if (StringUtils.isEmptyOrNull(tip)) {
                return
            }
            ToastUtils.showToast(tip, 1)
            return
        }
        // Passes the session, message and thread identifiers with their times so the navigator can
        // locate the exact message.
        ZmAppHolder.Companion
            .getInstance()
            .getChatNavigator()
            .commonJumpToMessage(
                requireActivity(),
                data.sessionId,
                data.messageId,
                data.messageTime,
                data.threadId,
                data.threadTime
            )
    }

    private fun registerObservers() {
        mViewModel?.run {
            observeState(getMessagesState(), viewLifecycleOwner) {
                onLoadingChanged {
                    loadUiState.value = true
                }
                onError { _, msg, throwable ->
                    ZmLog.error(TAG, throwable, msg)
                }
                onSuccess { result, type ->
                    if (result == null || !isResumed) {
                        return@onSuccess
                    }
                    pullDownLoadUiState.value = false
                    mAdapter.setMessages(result.first, result.second)
                    // Only result type 1 triggers scrollToTopDelayed. Other types keep the current
                    // scroll position.
                    if (type == 1) {
                        scrollToTopDelayed()
                    }
                }
                onStart {
                    loadUiState.value = false
                    pullDownLoadUiState.value = false
                }
                onEmptyChanged {
                    // Emptiness is read from the adapter's items, so it reflects whatever the
                    // latest onSuccess put there.
                    emptyUiState.value = mAdapter.getItems().isEmpty()
                }
                onComplete {
                    loadUiState.value = false
                    pullDownLoadUiState.value = false
                }
            }
            // 是否还有更多消息
            getNoMoreMessagesLiveData().observe(viewLifecycleOwner) {
                // The value is forwarded unchanged. The inversion happens in the collector that
                // enables load-more.
                hasNoMoreMessageInMainUiState.value = it
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The result is true only when the list is empty and no load is running. For
                // example, empty=true with load=true gives false, so a first load still in
                // progress never counts as empty.
                combine(emptyUiState, loadUiState) { empty, load ->
                    empty && !load
                }.collectUiShowingOpposite(
                    binding.emptyViewLayout,
                    binding.swipeRefreshLayout
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadUiState.collect {
                    binding.swipeRefreshLayout.isRefreshing = it
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel?.run {
                    // Runs each time the view reaches STARTED, so coming back from the background
                    // triggers a new load. Here the activity is passed, whereas pull-to-refresh
                    // passes the fragment.
                    loadMessages(requireActivity())
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                pullDownLoadUiState.collect {
                    mAdapter.setLoading(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                hasNoMoreMessageInMainUiState.collect {
                    // Inverted: "no more messages" true disables load-more.
                    mAdapter.setLoadMoreEnabled(!it)
                }
            }
        }
    }

    private fun scrollToTopDelayed() {
        val rv = binding.sentMessagesRV
        // If the list can still scroll upward, it is not at the top and nothing happens. Only a
        // list already at the top is smooth-scrolled to position 0.
        if (rv.canScrollVertically(-1)) {
            return
        }
        rv.postDelayed({
            // Re-reads _binding inside the runnable, so a view destroyed during the 200 ms wait is
            // skipped.
            _binding?.sentMessagesRV?.smoothScrollToPosition(0)
        }, 200L)
    }

    private fun validateSDKOpSettingState() {
        mViewModel?.run {
            if (!isSDKOpSettingEnabled()) {
                ZmLog.log(TAG, "[validateSDKOpSettingState] " +
                        "will finish this page." )
                finishActivity(0)
            }
        }
    }

    /**
     * Declared inner so it can read the fragment's mAdapter items when deciding where dividers go.
     */
    inner class SentMessagesDividerDecoration(context: Context) : ZmDividerDecoration(context) {

        override fun drawDividers(canvas: Canvas, parent: RecyclerView) {
            var left: Int
            var right: Int
            canvas.save()
            // With clipToPadding, drawing is clipped to the padded area and the 56 dp left inset
            // is added to paddingLeft. Otherwise the inset is 56 dp from the edge. The right edge
            // is the full width in both cases.
            if (parent.clipToPadding) {
                left = parent.paddingLeft + ViewUtils.dp2px(56.0f)
                right = parent.width
                canvas.clipRect(
                    left, parent.paddingTop,
                    right, parent.height - parent.paddingBottom
                )
            } else {
                left = ViewUtils.dp2px(56.0f)
                right = parent.width
            }
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val adapterPosition =
                    parent.getChildAdapterPosition(child)
                // A divider is drawn only between two neighbouring items of type 1
                if (adapterPosition > -1
                    && adapterPosition < mAdapter.itemCount - 1
                    && mAdapter.getItems()[adapterPosition].type() == 1
                    && mAdapter.getItems()[adapterPosition + 1].type() == 1
                ) {
                    // The bounds include the offset added by getItemOffsets, so the divider sits
                    // at the child's bottom edge. For example, bounds.bottom=500 with translationY
                    // 2.4 rounds to bottom 502, and an intrinsic height of 1 gives top 501.
                    parent.getDecoratedBoundsWithMargins(child, bounds())
                    val bottom =
                        bounds().bottom + Math.round(child.translationY)
                    val drawable = divider()!!
                    val top = bottom - drawable.intrinsicHeight
                    drawable.setBounds(left, top, right, bottom)
                    drawable.draw(canvas)
                }
            }
            // Undoes the clip applied after save, so later drawing on the canvas is not clipped.
            canvas.restore()

        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val divider = divider()
            if (divider == null) {
                // The indexed set on Rect calls Rect.set with all four values zero, leaving no
                // space when there is no divider.
                outRect[0, 0, 0] = 0
                return
            }
            // An unbound view reports a negative position, which the check below skips.
            val position = (view.layoutParams as RecyclerView.LayoutParams).bindingAdapterPosition
            // The upper bound keeps position + 1 inside the list. With 5 items, positions 0 to 3
            // are checked and the last item never gets an offset.
            if (position >= 0 && position <= parent.adapter!!.itemCount - 2) {
                if (mAdapter.getItems()[position].type() == 1
                    && mAdapter.getItems()[position + 1].type() == 1
                ) {
                    // Sets left, top and right to 0 and the bottom to the divider height,
                    // reserving room that drawDividers fills.
                    outRect[0, 0, 0] = divider.intrinsicHeight
                }
            }
        }
    }
}
