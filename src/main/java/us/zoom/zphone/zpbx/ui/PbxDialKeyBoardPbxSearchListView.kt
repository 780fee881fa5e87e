/*
 * Shows dial-keypad contact search results as a list, with a row of filter chips (all, my site,
 * personal, company) above it. search runs the inherited local contact search and keeps a snapshot
 * in localResults. applyCurrentFilter then splits that snapshot into primary and fallback lists
 * for the inner SearchAdapter, which flattens them into rows plus marker rows for loading, no
 * results, a restriction notice and a fallback header. Under the my-site filter an asynchronous
 * query is started; its reply comes through the listener registered in onAttachedToWindow, is
 * matched by pendingRequestId, is stored in remoteResults, and the filter is reapplied. The chosen
 * filter is saved through CmmSIPCallManager and read back once, on the first search that gets past
 * the empty-text check.
 */
package us.zoom.zphone.zpbx.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import us.zoom.prism.chip.tab.ZMPrismChipTabLayout
import us.zoom.proguard.CollectionUtil
import us.zoom.proguard.PbxFeatureUtils
import us.zoom.proguard.PbxSearchItemView
import us.zoom.proguard.PbxSearchViewFactory
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ViewUtils
import us.zoom.zmsg.model.ZmBuddyMetaInfo
import us.zoom.zmsg.ptapp.callback.IMCallbackUI
import us.zoom.zmsg.ptapp.mgr.SearchMgr
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger
import us.zoom.zimmsg.module.IMModule
import us.zoom.zphone.server.CmmSIPCallManager
import us.zoom.zphone.server.PhoneServerHelper

@StabilityInferred(parameters = 0)
public class PbxDialKeyBoardPbxSearchListView : PbxDialKeyBoardSearchListView {
    /**
     * Created lazily by ensureChipLayout, so it stays null until setupAdapter has run; every
     * method that uses it returns early on null.
     */
    private var chipLayout: ZMPrismChipTabLayout? = null
    /**
     * The chip filter in effect; applyCurrentFilter chooses its branch from it, and its token is
     * what gets saved.
     */
    private var selectedFilter: PhoneSearchFilter = PhoneSearchFilter.ALL
    /**
     * Makes restoreSavedFilter read the saved token only once per view instance, so a chip picked
     * later is not overwritten by a later search.
     */
    private var filtersInitialized = false
    /**
     * Guards setupAdapter, which is called from both onFinishInflate and onAttachedToWindow, so
     * only one adapter is built.
     */
    private var adapterCreated = false
    private var listenerRef: WeakReference<IMCallbackUI.IIMCallbackUIListener>? = null
    /**
     * Snapshot of the last local search, copied out of the shared searchResults so that later
     * resets of that object do not change it.
     */
    private var localResults: List<ZmBuddyMetaInfo> = emptyList()
    /**
     * Contacts resolved from the last my-site reply; emptied when a new my-site query starts.
     */
    private var remoteResults: List<ZmBuddyMetaInfo> = emptyList()
    /**
     * Search text of the last my-site query that was started; applyMySiteResults compares it with
     * searchText to decide whether a new query is needed.
     */
    private var lastSearchText: String? = null
    private var showBarrierInfo = false
    /**
     * Request id returned by the my-site query; replies carrying any other id are ignored.
     */
    private var pendingRequestId: String? = null
    /**
     * True from the start of a my-site query until its reply arrives or the filter moves away from
     * MY_SITE; while true, the my-site view shows a loading row.
     */
    private var awaitingRemoteResults = false

    public constructor(context: Context) : super(context)
    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    public constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The listener is detached while chips are set in code (refreshChips, syncChipSelection), so
     * only user taps reach onChipSelected.
     */
    private val chipSelectListener: ZMPrismChipTabLayout.OnChipTabSelectListener =
        ZMPrismChipTabLayout.OnChipTabSelectListener { chip: ZMPrismChipTabLayout.ChipTab, _: ZMPrismChipTabLayout ->
            this.onChipSelected(chip)
        }

    /**
     * A result counts as a company directory entry when it has none of the phone, cloud or
     * personal contact flags. This is exactly the complement of the flag part of isStarredContact.
     */
    private fun isDirectoryContact(it: ZmBuddyMetaInfo): Boolean {
        return !it.isFromPhoneContacts && !it.isCloudContact && !it.isPersonalContact
    }

    /**
     * A result counts as personal when it has any of the three contact-source flags, or when its
     * non-empty jid is in the starred set.
     */
    private fun isStarredContact(it: ZmBuddyMetaInfo, starredSet: Set<String>): Boolean {
        return it.isCloudContact || it.isPersonalContact || it.isFromPhoneContacts || (!StringUtils.isEmpty(it.jid) && starredSet.contains(it.jid))
    }

    /**
     * Shrinks the list to fit short result sets, up to a cap of 300dp. Rows are measured only when
     * there are at most 10; with more, the cap is used. Example at density 2: cap 600px; 4 rows of
     * 80px = 320, plus 4px (2dp) and an 88px chip row = 412 ≤ 600, so the height becomes 412. With
     * 11 rows, or when the rows alone exceed 600, it stays 600.
     */
    override fun updateHeight(isShowBarrierInfo: Boolean) {
        val currentAdapter = adapter ?: return
        var fixedHeight = ViewUtils.dpToPx(300.0f)
        val count = currentAdapter.count
        val listMaxWidth = if (width > 0) width else resources.displayMetrics.widthPixels
        var totalHeight = 0
        if (count <= 10) {
            for (i in 0..<count) {
                val view = currentAdapter.getView(i, null as View?, this) ?: return
                val widthSpec: Int
                // The barrier notice is measured AT_MOST the list width (Int.MIN_VALUE is the
                // AT_MOST mode) so its text wraps. Other rows get a spec with mode 0
                // (UNSPECIFIED).
                if (view.getTag() == TAG_BARRIER_INFO && listMaxWidth > 0) {
                    widthSpec = View.MeasureSpec.makeMeasureSpec(listMaxWidth, Int.MIN_VALUE)
                } else {
                    widthSpec = View.MeasureSpec.makeMeasureSpec(width, 0)
                }
                view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, 0))
                totalHeight += view.measuredHeight
            }
        }
        // The 2dp and the chip row height are added only when they still fit under the cap;
        // otherwise the cap is kept.
        if (totalHeight <= fixedHeight && count <= 10) {
            var totalChipHeight = totalHeight + ViewUtils.dpToPx(2.0f)
            val chipHeight = measureViewHeight(chipLayout)
            totalChipHeight += chipHeight
            if (totalChipHeight <= fixedHeight) {
                fixedHeight = totalChipHeight
            }
        }
        layoutParams.height = fixedHeight
        requestLayout()
    }

    override fun getStarredJids(): List<String>? {
        return getAllStarredItems()
    }

    /**
     * Runs a local search for filter and shows it through the selected chip filter. Unless refresh
     * is true, repeating the current text does nothing. applyFilter and updateFilters pass
     * refresh=true so that the same text is searched again.
     */
    override fun search(filter: String?, refresh: Boolean) {
        mCanShowInitData = false
        // A filter type of 5 is switched to 1 before the search goes on.
        if (this.filterType == 5) {
            super.setFilterType(1)
        }
        if (!refresh && TextUtils.equals(filter, searchText)) {
            return
        }
        // A refresh with empty text also drops the inherited cachedItems.
        if (refresh && StringUtils.isEmpty(filter)) {
            cachedItems.clear()
        }
        // Runs after the cache step but before searchText is stored, so a search made before
        // setupAdapter has run leaves searchText unchanged.
        if (adapter == null) {
            return
        }
        hintView?.visibility = View.GONE
        showBarrierInfo = false
        val zoomMessenger = IMModule.getInstance().zoomMessenger
        searchText = filter
        // Must follow the searchText assignment: the chips show only while searchText is
        // non-empty.
        refreshChipsVisibility()
        val filterType = this.filterType
        // For filter types 0 and 2, empty text clears both result lists and the adapter, and
        // cancels any my-site wait. The saved filter is not restored on this path.
        if ((filterType == 0 || filterType == 2) && TextUtils.isEmpty(searchText)) {
            localResults = emptyList()
            remoteResults = emptyList()
            awaitingRemoteResults = false
            adapter!!.updateData(null as MutableList<ZmBuddyMetaInfo>?, "")
            return
        }
        restoreSavedFilter()
        syncChipSelection()
        prepareSearch()
        // Type 2 gathers jids in an unordered HashSet; every other type keeps insertion order
        // (starred first, then buddies) with a LinkedHashSet.
        val list: HashSet<String> = if (this.filterType == 2) HashSet<String>() else LinkedHashSet<String>()
        fillStarredSet(zoomMessenger, list)
        fillBuddySet(zoomMessenger, list)
        val buddies = ArrayList<String>(list)
        // searchResults is shared and reused, so it is reset and prepared before searchContacts
        // fills it. That call reaches fillSearchResults below.
        searchResults.reset()
        clearLoadedState(searchResults)
        prepareResults(searchResults)
        searchContacts(zoomMessenger, buddies, getStarredJids(), searchResults, refresh)
        localResults = ArrayList<ZmBuddyMetaInfo>(searchResults.list)
        // Decides what the adapter shows. Under MY_SITE this may start the asynchronous query.
        applyCurrentFilter()
        if (isSearchActive(searchText)) {
            onSearchActive()
        }
        loadingView?.visibility = View.GONE
        resetUnavailableFilter()
        // Listeners get adapter.data, which holds primary and fallback contacts but no marker
        // rows, and only for non-empty text.
        if (!StringUtils.isEmpty(filter) && searchDataListener != null) {
            searchDataListener!!.onSearchDataChanged(adapter!!.data)
        }
    }

    /**
     * Adds three things to the inherited fill: a fallback to starred items when there is no text,
     * removal of starred-only hits during a text search, and jid de-duplication. The restriction
     * flag is set from the final list.
     */
    protected override fun fillSearchResults(
        zoomMessenger: ZoomMessenger?,
        buddies: List<String>,
        starredItems: List<String>?,
        searchBuddiesList: PBXDirectorySearchListView.SearchResult,
        refresh: Boolean
    ) {
        val buddySet = buddies.toHashSet<String>()
        var buddyList: List<String> = buddies
        // With no search text and no buddies, fall back to the starred items
        if (StringUtils.isEmpty(searchText) && CollectionUtil.isEmpty(buddies) && !CollectionUtil.isEmpty(starredItems)) {
            buddyList = ArrayList<String>(starredItems ?: emptyList<String>())
        }
        super.fillSearchResults(zoomMessenger, buddyList, starredItems, searchBuddiesList, refresh)
        // While searching text, starred contacts that were not among the passed buddies are
        // removed. Example: buddies {a}, starred {a, b}: a stays, and b is removed if the base
        // fill added it.
        if (!StringUtils.isEmpty(searchText)) {
            val starredSet: Set<String> = starredItems?.toHashSet() ?: emptySet()
            if (!starredSet.isEmpty()) {
                searchBuddiesList.list.removeAll { it: ZmBuddyMetaInfo ->
                    !StringUtils.isEmpty(it.jid) && starredSet.contains(it.jid) && !buddySet.contains(it.jid)
                }
            }
        }
        this.dedupeByJid(searchBuddiesList)
        // The restriction notice is wanted only when the base search reported a restricted item
        // and nothing visible is left.
        this.showBarrierInfo = mHasRestrictedItem && searchBuddiesList.list.isEmpty()
        hintView?.visibility = View.GONE
    }

    /**
     * Keeps the first item for each non-empty jid; items without a jid are always kept. Example:
     * [A(j1), B(j1), C(no jid), D(j2)] becomes [A, C, D]. The shared list is rewritten only when
     * something was dropped.
     */
    private fun dedupeByJid(searchBuddiesList: PBXDirectorySearchListView.SearchResult) {
        val seenJids = HashSet<String>()
        val uniqueItems = ArrayList<ZmBuddyMetaInfo>(searchBuddiesList.list.size)
        for (info in searchBuddiesList.list) {
            val jid = info.jid
            if (!StringUtils.isEmpty(jid)) {
                if (!seenJids.add(jid!!)) {
                    continue
                }
            }
            uniqueItems.add(info)
        }
        if (uniqueItems.size != searchBuddiesList.list.size) {
            searchBuddiesList.list.clear()
            searchBuddiesList.list.addAll(uniqueItems)
        }
    }

    override fun onAttachedToWindow() {
        // The adapter is created before super runs, in case the view is attached without
        // onFinishInflate being called.
        this.setupAdapter()
        super.onAttachedToWindow()
        val listener: IMCallbackUI.IIMCallbackUIListener =
            object : IMCallbackUI.SimpleIMCallbackUIListener() {
                // Receives replies to the asynchronous contact search started in
                // startMySiteSearch. handleContactSearchResult filters them by request id.
                override fun Indicate_SearchContactFromAsyncResponse(reqID: String?, result: Int, resultJids: List<String>?) {
                    this@PbxDialKeyBoardPbxSearchListView.handleContactSearchResult(reqID, result, resultJids)
                }
            }

        // The same listener instance is kept so that onDetachedFromWindow can unregister exactly
        // what was added here.
        this.listenerRef = WeakReference<IMCallbackUI.IIMCallbackUIListener>(listener)
        IMModule.getInstance().imCallbackUI.addListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is unregistered only if the weak reference still yields it. The reference
        // is then cleared and dropped, so a later attach registers a fresh listener.
        if (listenerRef != null) {
            val listener = listenerRef!!.get()
            if (listener != null) {
                IMModule.getInstance().imCallbackUI.removeListener(listener)
            }
        }
        if (listenerRef != null) {
            listenerRef!!.clear()
        }
        listenerRef = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.setupAdapter()
    }

    /**
     * Creates the adapter, remembers the listeners set on it and hands it to the list. Long-click
     * is turned off on the list rows, and the chip row is built, which needs the context.
     */
    private fun setupAdapter() {
        if (this.adapterCreated) return
        this.adapterCreated = true
        val context: Context = this.getContext()
        adapter = SearchAdapter(context).apply {
            // The adapter keeps its own copy of the filter type and passes it to the row view
            // factory.
            setFilterType(this@PbxDialKeyBoardPbxSearchListView.filterType)
        }
        this.setupAdapterListeners()
        listView?.setAdapter(adapter)
        this.disableLongClick()
        this.ensureChipLayout()
    }

    /**
     * My site is offered only when the feature is supported and the data service returns a
     * non-empty dial token.
     */
    private fun hasMySiteSearch(): Boolean {
        if (!PbxFeatureUtils.isMySiteSupported()) return false
        return !StringUtils.isEmpty(PhoneServerHelper.getDataService()?.getDialToken())
    }

    /**
     * The order here sets the chip order, and chip indices come from it: with MY_SITE shown,
     * PERSONAL is index 2, without it index 1.
     */
    private fun getVisibleFilters(): List<PhoneSearchFilter> {
        val filters = ArrayList<PhoneSearchFilter>()
        filters.add(PhoneSearchFilter.ALL)
        if (this.hasMySiteSearch()) {
            filters.add(PhoneSearchFilter.MY_SITE)
        }
        filters.add(PhoneSearchFilter.PERSONAL)
        filters.add(PhoneSearchFilter.COMPANY)
        return filters
    }

    /**
     * Call when my-site availability may have changed. If MY_SITE was selected but is no longer
     * offered, ALL is selected and saved, and any current text is searched again; in every case
     * the chips are rebuilt.
     */
    public fun updateFilters() {
        if (!hasMySiteSearch() && selectedFilter == PhoneSearchFilter.MY_SITE) {
            selectedFilter = PhoneSearchFilter.ALL
            CmmSIPCallManager.getInstance().saveSearchFilter(selectedFilter.token)
            refreshChips()
            if (!StringUtils.isEmpty(searchText)) {
                this.search(searchText, true)
            }
            return
        }
        refreshChips()
    }

    private fun ensureChipLayout() {
        if (chipLayout != null) return
        val context = this.getContext()
        if (context == null) return
        // The view starts hidden, and refreshChipsVisibility shows it only while there is search
        // text.
        val layout = ZMPrismChipTabLayout(context, null as AttributeSet?, 0, 0, 14, null)
        layout.setPadding(ViewUtils.dpToPx(context, 8.0f), ViewUtils.dpToPx(context, 6.0f), ViewUtils.dpToPx(context, 8.0f), ViewUtils.dpToPx(context, 6.0f))
        layout.setVisibility(View.GONE)
        layout.setHorizontalScrollBarEnabled(false)
        layout.setOnChipTabSelectListener(this.chipSelectListener)
        this.chipLayout = layout
        // Placed as the second child of this view, and given the full width.
        addView(layout, 1, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        this.refreshChips()
    }

    /**
     * Runs at most once. A saved token is used only if it names a filter that is visible right
     * now. Otherwise ALL is selected, and ALL is saved over the old token only when one was
     * stored. Example: "my_site" saved but no dial token, so the selection becomes ALL and "all"
     * is saved.
     */
    private fun restoreSavedFilter() {
        if (filtersInitialized) return
        filtersInitialized = true
        val token = CmmSIPCallManager.getInstance().getSavedSearchFilter()
        val savedFilter = PhoneSearchFilter.findByToken(token)
        val visibleFilters = getVisibleFilters()
        if (savedFilter != null && visibleFilters.contains(savedFilter)) {
            selectedFilter = savedFilter
            return
        }
        if (!StringUtils.isEmpty(token)) {
            CmmSIPCallManager.getInstance().saveSearchFilter(PhoneSearchFilter.ALL.token)
        }
        selectedFilter = PhoneSearchFilter.ALL
    }

    /**
     * Rebuilds the chips from the visible filters. If the current filter is no longer offered, ALL
     * is selected and saved without searching again.
     */
    private fun refreshChips() {
        val layout = chipLayout ?: return
        val visibleFilters = getVisibleFilters()
        if (!visibleFilters.contains(selectedFilter)) {
            applyFilter(PhoneSearchFilter.ALL, true, false)
        }
        layout.setOnChipTabSelectListener(null)
        val items = visibleFilters.map { filter ->
            ZMPrismChipTabLayout.ChipTab(getFilterLabel(filter)).apply {
                setId(filter.ordinal)
                setTag(filter)
            }
        }
        layout.setChips(items)
        // The selection is set by its index in the visible list, which changes with MY_SITE, not
        // by the ordinal.
        val selectedIndex = visibleFilters.indexOf(selectedFilter)
        if (selectedIndex >= 0) {
            layout.setSelectedIndex(selectedIndex, false)
        }
        layout.setOnChipTabSelectListener(this.chipSelectListener)
        this.refreshChipsVisibility()
    }

    private fun refreshChipsVisibility() {
        chipLayout?.visibility = if (StringUtils.isEmpty(searchText)) View.GONE else View.VISIBLE
    }

    private fun getFilterLabel(filter: PhoneSearchFilter): String {
        val context = this.getContext()
        return when (filter) {
            PhoneSearchFilter.ALL -> context.getString(us.zoom.videomeetings.R.string.zm_sip_dial_search_filter_all_1184588)
            PhoneSearchFilter.MY_SITE -> context.getString(us.zoom.videomeetings.R.string.zm_sip_dial_search_filter_my_site_1184588)
            PhoneSearchFilter.PERSONAL -> context.getString(us.zoom.videomeetings.R.string.zm_sip_dial_search_filter_personal_1184588)
            PhoneSearchFilter.COMPANY -> context.getString(us.zoom.videomeetings.R.string.zm_sip_dial_search_filter_company_1184588)
        }
    }

    /**
     * Moves the chip highlight to selectedFilter without calling onChipSelected. It does nothing
     * when the filter is not among the visible chips.
     */
    private fun syncChipSelection() {
        val layout = chipLayout ?: return
        val visibleFilters = getVisibleFilters()
        val selectedIndex = visibleFilters.indexOf(selectedFilter)
        if (selectedIndex >= 0) {
            layout.setOnChipTabSelectListener(null)
            layout.setSelectedIndex(selectedIndex, false)
            layout.setOnChipTabSelectListener(this.chipSelectListener)
        }
    }

    private fun disableLongClick() {
        val lv = listView?.listView ?: return
        lv.setOnItemLongClickListener(null)
        lv.setLongClickable(false)
    }

    /**
     * Tells the listener about the adapter contents after an asynchronous reply, when search
     * itself is not on the call path.
     */
    private fun pushAdapterData() {
        if (!StringUtils.isEmpty(searchText) && searchDataListener != null) {
            searchDataListener!!.onSearchDataChanged(adapter?.data)
        }
    }

    /**
     * Only a real change of filter is applied; tapping the selected chip again does nothing.
     */
    private fun onChipSelected(chip: ZMPrismChipTabLayout.ChipTab) {
        val tag = chip.getTag()
        val filter = tag as? PhoneSearchFilter ?: return
        if (selectedFilter != filter) {
            applyFilter(filter, true, true)
        }
    }

    /**
     * Sets the filter, optionally saves it, and optionally searches the current text again.
     * Leaving MY_SITE ends any wait for a reply, so a reply that comes late is stored but no
     * loading row stays up.
     */
    private fun applyFilter(filter: PhoneSearchFilter, persist: Boolean, refreshResults: Boolean) {
        if (filter != PhoneSearchFilter.MY_SITE) {
            awaitingRemoteResults = false
        }
        selectedFilter = filter
        if (persist) {
            CmmSIPCallManager.getInstance().saveSearchFilter(filter.token)
        }
        this.syncChipSelection()
        if (refreshResults && !StringUtils.isEmpty(searchText)) {
            this.search(searchText, true)
        }
    }

    /**
     * Builds primary and fallback lists from localResults. ALL shows everything with no fallback.
     * PERSONAL and COMPANY show matching contacts first, and under a header the rest that did not
     * match, when there are any.
     */
    private fun applyCurrentFilter() {
        when (selectedFilter) {
            PhoneSearchFilter.ALL -> {
                this.updateAdapterData(localResults, emptyList<ZmBuddyMetaInfo>(), false, false)
            }

            PhoneSearchFilter.MY_SITE -> {
                this.applyMySiteResults()
            }

            PhoneSearchFilter.PERSONAL -> {
                val starredJids = this.getStarredJids()
                val starredSet: Set<String> = starredJids?.toHashSet() ?: emptySet()
                val (personal, remaining) = localResults.partition { isStarredContact(it, starredSet) }
                this.updateAdapterData(personal, remaining, remaining.isNotEmpty(), false)
            }

            PhoneSearchFilter.COMPANY -> {
                val (company, remaining) = localResults.partition { isDirectoryContact(it) }
                this.updateAdapterData(company, remaining, remaining.isNotEmpty(), false)
            }
        }
    }

    /**
     * Chooses among four my-site states. No text: empty. New text: start a query and show loading,
     * or, if it cannot start, show no results with the local hits as fallback. Same text and still
     * waiting: loading. Reply received: the site hits are primary.
     */
    private fun applyMySiteResults() {
        if (StringUtils.isEmpty(searchText)) {
            this.updateAdapterData(emptyList(), emptyList<ZmBuddyMetaInfo>(), false, false)
        } else if (lastSearchText != searchText) {
            if (this.startMySiteSearch()) {
                this.updateAdapterData(emptyList(), emptyList<ZmBuddyMetaInfo>(), false, true)
            } else {
                this.updateAdapterData(emptyList(), localResults, localResults.isNotEmpty(), false)
            }
        } else if (awaitingRemoteResults) {
            this.updateAdapterData(emptyList(), emptyList<ZmBuddyMetaInfo>(), false, true)
        } else {
            // Site hits are collected by jid and by non-negative contact id, so local duplicates
            // can be found either way.
            val mySiteJids: MutableSet<String> = hashSetOf<String>()
            val mySiteContactIds: MutableSet<Int> = hashSetOf<Int>()
            for (info in remoteResults) {
                if (!StringUtils.isEmpty(info.jid)) {
                    mySiteJids.add(info.jid)
                }
                if (info.contactId >= 0) {
                    mySiteContactIds.add(info.contactId)
                }
            }
            // Local results already found by the site search are left out of the fallback list
            val filteredRemaining = localResults.filterNot { info: ZmBuddyMetaInfo? ->
                (info?.let {
                    !StringUtils.isEmpty(it.jid) && mySiteJids.contains(it.jid)
                } == true || (info?.let {
                    val contactId = it.contactId
                    contactId >= 0 && mySiteContactIds.contains(contactId)
                } == true))
            }
            this.updateAdapterData(remoteResults, filteredRemaining, filteredRemaining.isNotEmpty(), false)
        }
    }

    /**
     * Hands the lists to the SearchAdapter, or only the primary list to any other adapter. It
     * reports the restricted state under the same condition that makes the adapter add its barrier
     * row.
     */
    private fun updateAdapterData(primary: List<ZmBuddyMetaInfo>, fallback: List<ZmBuddyMetaInfo>, showFallback: Boolean, showLoading: Boolean) {
        val adapter = adapter
        if (adapter is SearchAdapter) {
            adapter.setResults(primary, fallback, searchText, showFallback, showLoading, showBarrierInfo)
        } else if (adapter != null) {
            adapter.updateData(ArrayList<ZmBuddyMetaInfo>(primary), searchText)
        }
        if (!showLoading && showBarrierInfo && primary.isEmpty() && (!showFallback || fallback.isEmpty())) {
            searchDataListener?.onSearchStateChanged(PBXDirectorySearchListView.RESTRICTED_RESULT_TYPE, true)
        }
    }

    /**
     * Returns false without changing state when there is no text, no dial token or no search
     * manager. Otherwise it records the text, clears the old site hits and marks a wait before
     * asking for the query. An empty request id undoes the wait.
     */
    private fun startMySiteSearch(): Boolean {
        val query = searchText
        if (StringUtils.isEmpty(query)) return false
        val token = PhoneServerHelper.getDataService()?.getDialToken()
        if (StringUtils.isEmpty(token)) return false
        val mgr: SearchMgr? = IMModule.getInstance().searchMgr
        if (mgr == null) {
            return false
        }
        // lastSearchText is set even if the request then fails, so the same text is not queried
        // again; applyMySiteResults then shows empty site hits with the local fallback.
        this.lastSearchText = query
        this.remoteResults = emptyList<ZmBuddyMetaInfo>()
        this.awaitingRemoteResults = true
        this.pendingRequestId = mgr.searchContactFromAsync(query, StringUtils.toIntArray(0, 2, 6, 5, 4, 7, 8, 32), false, true, token, MY_SITE_SOURCE)
        if (StringUtils.isEmpty(pendingRequestId)) {
            this.awaitingRemoteResults = false
            return false
        }
        return true
    }

    /**
     * Ignores replies whose id differs from the pending one, so a reply to an older query cannot
     * overwrite newer results. A failure code or an empty jid list leaves the site hits empty; the
     * filter is reapplied either way.
     */
    private fun handleContactSearchResult(reqId: String?, result: Int, resultJids: List<String>?) {
        if (!StringUtils.isEqual(reqId, this.pendingRequestId)) return
        this.awaitingRemoteResults = false
        if (result != 0 || resultJids == null || resultJids.isEmpty()) {
            this.remoteResults = emptyList<ZmBuddyMetaInfo>()
            this.applyCurrentFilter()
            this.pushAdapterData()
            return
        }
        val messenger = IMModule.getInstance().zoomMessenger
        val srcList = ArrayList<String>(resultJids)
        // A fresh SearchResult is used so that resolving the reply does not disturb the shared
        // searchResults from the local search.
        val searchBuddiesList = PBXDirectorySearchListView.SearchResult()
        this.searchContacts(messenger, srcList, this.getStarredJids(), searchBuddiesList, true)
        this.remoteResults = ArrayList<ZmBuddyMetaInfo>(searchBuddiesList.list)
        this.applyCurrentFilter()
        this.pushAdapterData()
    }

    /**
     * Returns 0 for a missing or hidden view. Otherwise it measures at the list width, or at 270dp
     * before layout, with unlimited height.
     */
    private fun measureViewHeight(view: View?): Int {
        if (view == null || view.visibility != View.VISIBLE) return 0
        val listMaxWidth = if (width > 0) width else ViewUtils.dpToPx(this.getContext(), 270.0f)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(listMaxWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
        return view.measuredHeight
    }

    /**
     * Returns null both when there is no messenger and when the starred list is empty, so callers
     * see a single empty case.
     */
    private fun getAllStarredItems(): List<String>? {
        val messenger = IMModule.getInstance().zoomMessenger ?: return null
        val starred = messenger.starSessionGetAll()
        return if (starred == null || starred.isEmpty()) null else starred
    }

    private fun resolveColor(context: Context, colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * Two results are the same contact when they share a non-empty jid, or else when they share a
     * contact id of zero or more. Negative ids never match.
     */
    private fun isSameContact(first: ZmBuddyMetaInfo, second: ZmBuddyMetaInfo): Boolean {
        val firstJid = first.jid
        val secondJid = second.jid
        if (!StringUtils.isEmpty(firstJid) && StringUtils.isEqual(firstJid, secondJid)) {
            return true
        } else {
            return if (first.contactId != second.contactId || first.contactId < 0) {
                false
            } else true
        }
    }

    /**
     * Marker rows in the adapter's item list; getView draws each one as its own kind of view, and
     * getItem returns null for them.
     */
    private object NoResultsItem

    private object LoadingItem

    private object BarrierInfoItem

    /**
     * Marker row that holds the size of the fallback list, for the header text.
     */
    private data class FallbackHeader(val count: Int)

    /**
     * Flattens primary and fallback lists into a single row list that mixes contacts and marker
     * objects. Only contacts are exposed through getData.
     */
    private inner class SearchAdapter(context: Context) : PBXDirectorySearchAdapter(context) {
        /**
         * Every row shown, marker rows included; getCount and getView read it.
         */
        private val items = ArrayList<Any>()
        /**
         * The contacts only, primary then fallback, which is what getData returns to listeners.
         */
        private val dataItems = ArrayList<ZmBuddyMetaInfo>()
        /**
         * Jids of contact rows in the order they were last drawn; each appears once, with the most
         * recent last.
         */
        private val loadedJids = ArrayList<String?>()
        private var searchMode = false
        private var removeAvatarAndAction = false
        private var actionClickListener: PbxSearchItemView.ActionClickListener? = null
        private var searchFilter: String? = null
        private var filterType = 1

        override fun getItem(position: Int): ZmBuddyMetaInfo? {
            return items.getOrNull(position) as? ZmBuddyMetaInfo
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getData(): MutableList<ZmBuddyMetaInfo> {
            return dataItems
        }

        override fun getmLoadedJids(): MutableList<String?> {
            return loadedJids
        }

        override fun clearLoadedJids() {
            loadedJids.clear()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = items.getOrNull(position)
            return when (item) {
                is LoadingItem -> {
                    buildLoadingView(convertView, parent)
                }

                is NoResultsItem -> {
                    buildNoResultsView(convertView)
                }

                is BarrierInfoItem -> {
                    buildBarrierInfoView(convertView)
                }

                is PbxDialKeyBoardPbxSearchListView.FallbackHeader -> {
                    buildFallbackHeaderView(item.count, convertView)
                }

                is ZmBuddyMetaInfo -> {
                    val jid = item!!.jid
                    if (!StringUtils.isEmpty(jid)) {
                        // Removing the jid before adding it again moves it to the end instead of
                        // adding a duplicate.
                        loadedJids.remove(jid)
                        loadedJids.add(jid!!)
                    }
                    // A recycled view tagged as a fallback header, a no-results row or a barrier
                    // notice is not passed to the factory, so it is not reused for a contact row.
                    var reusable = if (convertView != null && convertView.getTag() != TAG_FALLBACK_HEADER && convertView.getTag() != TAG_NO_MATCHING_RESULTS && convertView.getTag() != TAG_BARRIER_INFO) convertView else null as View?
                    PbxSearchViewFactory.createPbxSearchView(
                        this@PbxDialKeyBoardPbxSearchListView.getContext(), reusable, item,
                        false, true, searchMode, searchFilter, filterType,
                        actionClickListener, removeAvatarAndAction
                    )
                }

                else -> View(this@PbxDialKeyBoardPbxSearchListView.getContext())
            }
        }

        private fun buildLoadingView(convertView: View?, parent: ViewGroup?): View {
            val context = this@PbxDialKeyBoardPbxSearchListView.getContext()
            var layout: LinearLayout? = convertView as? LinearLayout
            // A recycled view is reused only if it is already the loading layout; otherwise a new
            // one with a small spinner is built.
            if (layout == null || layout.getTag() != TAG_LOADING) {
                layout = LinearLayout(context).apply {
                    setTag(TAG_LOADING)
                    setGravity(Gravity.CENTER)
                }
                val spinnerSize = ViewUtils.dpToPx(context, 16.0f)
                val spinner = ProgressBar(ContextThemeWrapper(context, us.zoom.videomeetings.R.style.ZMProgressBar_Small)).apply {
                    setIndeterminate(true)
                }
                layout.addView(spinner, LinearLayout.LayoutParams(spinnerSize, spinnerSize))
            }
            // The loading row takes the parent's height when it is known, or MATCH_PARENT (-1)
            // before layout, so the spinner sits in the middle of the list.
            layout.layoutParams = AbsListView.LayoutParams(
                -1,
                if (parent != null && parent.getHeight() > 0) parent.getHeight() else -1
            )
            layout.setPadding(
                ViewUtils.dpToPx(context, 12.0f),
                ViewUtils.dpToPx(context, 20.0f),
                ViewUtils.dpToPx(context, 12.0f),
                ViewUtils.dpToPx(context, 20.0f)
            )
            return layout
        }

        private fun buildFallbackHeaderView(count: Int, convertView: View?): View {
            val context = this@PbxDialKeyBoardPbxSearchListView.getContext()
            var view: TextView? = convertView as? TextView
            if (view == null) {
                view = TextView(context)
            }
            view!!.setTag(TAG_FALLBACK_HEADER)
            // Counts over MAX_DISPLAY_COUNT are shown as "99+": 150 becomes "99+", while 42 stays
            // "42".
            view.text = context.getString(
                us.zoom.videomeetings.R.string.zm_sip_dial_search_not_matching_filter_1184588,
                (if (count > MAX_DISPLAY_COUNT) "99+" else count.toString())
            )
            view.textSize = 10.0f
            val textColor = resolveColor(context!!, us.zoom.videomeetings.R.color.text_text_neutral)
            view.setTextColor(textColor)
            val bgColor = resolveColor(context, us.zoom.videomeetings.R.color.fill_fill_subtler_neutral)
            view.setBackgroundColor(bgColor)
            view.setPadding(
                ViewUtils.dpToPx(context, 12.0f), ViewUtils.dpToPx(context, 6.0f),
                ViewUtils.dpToPx(context, 12.0f), ViewUtils.dpToPx(context, 6.0f)
            )
            return view
        }

        private fun buildNoResultsView(convertView: View?): View {
            val context = this@PbxDialKeyBoardPbxSearchListView.getContext()
            var view: TextView? = convertView as? TextView
            if (view == null) {
                view = TextView(context)
            }
            view!!.setTag(TAG_NO_MATCHING_RESULTS)
            view.text = context.getString(us.zoom.videomeetings.R.string.zm_sip_dial_search_no_matching_results_1184588)
            view.textSize = 14.0f
            val textColor = resolveColor(context!!, us.zoom.videomeetings.R.color.text_text_stronger_neutral)
            view.setTextColor(textColor)
            val bgColor = resolveColor(context, us.zoom.videomeetings.R.color.fill_fill_default)
            view.setBackgroundColor(bgColor)
            view.setPadding(
                ViewUtils.dpToPx(context, 12.0f), ViewUtils.dpToPx(context, 12.0f),
                ViewUtils.dpToPx(context, 12.0f), ViewUtils.dpToPx(context, 12.0f)
            )
            return view
        }

        /**
         * Unlike the other text rows, a recycled TextView is reused here only if it already has
         * the barrier tag.
         */
        private fun buildBarrierInfoView(convertView: View?): View {
            val context = this@PbxDialKeyBoardPbxSearchListView.getContext()
            var view: TextView? = convertView as? TextView
            if (view == null || view.getTag() != TAG_BARRIER_INFO) {
                view = TextView(context)
            }
            view!!.setTag(TAG_BARRIER_INFO)
            view.text = context.getString(us.zoom.videomeetings.R.string.pbx_has_restricted_item_332627)
            view.textSize = 13.0f
            val textColor = resolveColor(context!!, us.zoom.videomeetings.R.color.text_text_neutral)
            view.setTextColor(textColor)
            val bgColor = resolveColor(context, us.zoom.videomeetings.R.color.fill_fill_default)
            view.setBackgroundColor(bgColor)
            view.setPadding(
                ViewUtils.dpToPx(context, 12.0f), ViewUtils.dpToPx(context, 10.0f),
                ViewUtils.dpToPx(context, 12.0f), ViewUtils.dpToPx(context, 10.0f)
            )
            return view
        }

        override fun getItemSortKey(item: Any?): String? {
            return (item as? ZmBuddyMetaInfo)?.sortKey
        }

        /**
         * The setters below keep a local copy of each value before calling super, because getView
         * passes them straight to the row view factory.
         */
        override fun setFilterType(filterType: Int) {
            this.filterType = filterType
            super.setFilterType(filterType)
        }

        override fun setSearchMode(searchMode: Boolean) {
            this.searchMode = searchMode
            super.setSearchMode(searchMode)
        }

        override fun setOnActionClickListner(onActionClickListner: PbxSearchItemView.ActionClickListener?) {
            actionClickListener = onActionClickListner
            super.setOnActionClickListner(onActionClickListner)
        }

        override fun setRemoveAvatarAndActionIcon(res: Boolean) {
            removeAvatarAndAction = res
            super.setRemoveAvatarAndActionIcon(res)
        }

        /**
         * Sends the base-class update path through setResults with no fallback, loading or barrier
         * rows, so items and dataItems stay consistent.
         */
        override fun updateData(data: MutableList<ZmBuddyMetaInfo>?, filter: String?) {
            this.setResults(data ?: emptyList<ZmBuddyMetaInfo>(), emptyList<ZmBuddyMetaInfo>(), filter, false, false, false)
        }

        /**
         * Row order: a loading row, then the no-results and barrier rows (when restricted and
         * nothing is shown), then primary, then the fallback block. Example: empty primary,
         * fallback [f1, f2, f3], showFallback on and no barrier gives [NoResults, Header(3), f1,
         * f2, f3], and getData returns [f1, f2, f3].
         */
        fun setResults(
            primary: List<ZmBuddyMetaInfo>,
            fallback: List<ZmBuddyMetaInfo>,
            filter: String?,
            showFallback: Boolean,
            showLoading: Boolean,
            showBarrierInfo: Boolean
        ) {
            dataItems.clear()
            dataItems.addAll(primary)
            items.clear()
            if (showLoading) {
                items.add(LoadingItem)
            }
            // This condition matches the one in updateAdapterData that reports the restricted
            // state to searchDataListener.
            if (!showLoading && showBarrierInfo && primary.isEmpty() && (!showFallback || fallback.isEmpty())) {
                items.add(NoResultsItem)
                items.add(BarrierInfoItem)
            }
            items.addAll(primary)
            if (showFallback) {
                // When the fallback block is shown and primary is empty, a no-results row comes
                // before the header.
                if (primary.isEmpty()) {
                    items.add(NoResultsItem)
                }
                items.add(FallbackHeader(fallback.size))
                items.addAll(fallback)
                dataItems.addAll(fallback)
            }
            searchFilter = filter
            notifyDataSetChanged()
        }
    }

    /**
     * Each filter's token is the string saved through CmmSIPCallManager and matched when it is
     * read back.
     */
    private enum class PhoneSearchFilter(public val token: String) {
        ALL("all"),
        MY_SITE("my_site"),
        PERSONAL("personal"),
        COMPANY("company");

        companion object {
            /**
             * Returns null for a null or unknown token; restoreSavedFilter treats that as no valid
             * saved filter.
             */
            fun findByToken(token: String?): PhoneSearchFilter? {
                for (filter in entries) {
                    if (filter.token == token) {
                        return filter
                    }
                }
                return null
            }
        }
    }

    public companion object {
        private const val MAX_DISPLAY_COUNT = 99
        /**
         * Source label passed with every my-site query.
         */
        private const val MY_SITE_SOURCE = "PBXClient_DialMySiteSearch"
        /**
         * Tag values let getView and updateHeight tell the marker views apart when views are
         * recycled or measured.
         */
        private const val TAG_BARRIER_INFO = "barrier_info"
        private const val TAG_FALLBACK_HEADER = "fallback_header"
        private const val TAG_LOADING = "loading"
        private const val TAG_NO_MATCHING_RESULTS = "no_matching_results"
    }
}
