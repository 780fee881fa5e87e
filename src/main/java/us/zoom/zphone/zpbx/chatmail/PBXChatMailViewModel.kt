/*
 * Keeps a paged, filtered list of chat-mail groups and publishes it as uiState. refresh clears the
 * list and loads the first page, loadMore appends the page after the cursor, and a soft refresh
 * re-fetches every loaded page in one call. The groups list, pageCount, nextCursor and isLoading
 * are changed only under one Mutex on the IO dispatcher, so a full reload, a page load and a soft
 * refresh never overlap. Repository events become unread-count updates, one-shot ChatMailEvent
 * emissions and a debounced soft refresh. Group updates trigger an immediate soft refresh when the
 * repository reports success, and onCleared detaches what init attached.
 */
package us.zoom.zphone.zpbx.chatmail

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.PhoneProtos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import us.zoom.proguard.PbxChatMailSyncHelper
import us.zoom.proguard.PbxCloudNumberUtils
import us.zoom.proguard.PbxFeatureUtils
import us.zoom.proguard.PbxUserHelper
import us.zoom.zmsg.model.ZmBuddyMetaInfo
import us.zoom.zphone.ZMPhoneSearchHelper
import us.zoom.zphone.zpbx.server.IDataServiceListenerUI
import us.zoom.zphone.zpbx.ui.chatmail.ChatMailEvent

@StabilityInferred(parameters = 0)
class PBXChatMailViewModel : ViewModel() {

    private val repository = ChatMailRepository.getInstance()

    /**
     * Starts as Idle and goes back to Idle at every refresh until the first page is published.
     */
    private val _uiState = MutableStateFlow<ChatMailState>(ChatMailState.Idle)
    val uiState = _uiState.asStateFlow()

    private val _unreadCount = MutableStateFlow(0)
    val unreadCount = _unreadCount.asStateFlow()

    private val _trashMode = MutableStateFlow(false)
    val trashMode = _trashMode.asStateFlow()

    private val _filterTypes = MutableStateFlow<Set<Int>>(setOf())
    val filterTypes = _filterTypes.asStateFlow()

    /**
     * Seeded from the current restriction status and kept current by dataServiceListener.
     */
    private val _restricted = MutableStateFlow(PbxUserHelper.isRestricted())
    val restricted = _restricted.asStateFlow()

    /**
     * No replay, a buffer of one and DROP_OLDEST, so tryEmit never suspends or fails. A slow
     * collector sees only the newest pending event, and events emitted while nobody collects are
     * lost.
     */
    private val _events = MutableSharedFlow<ChatMailEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val events = _events.asSharedFlow()

    /**
     * Emitted after every publishState, so observers hear about each newly published list.
     */
    private val _refreshEvents = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val refreshEvents = _refreshEvents.asSharedFlow()

    /**
     * Read and written only while the mutex is held.
     */
    private var isLoading = false

    private val mutex = Mutex()

    /**
     * Owned by this view model and published only as a toList copy, so later mutation does not
     * reach readers.
     */
    private val groups = mutableListOf<ChatMailGroup>()

    /**
     * Pages appended since the last refresh; a soft refresh uses it to size its single fetch.
     */
    private var pageCount = 0

    /**
     * Id of the last unfiltered group fetched; while it is null, loadMore does nothing.
     */
    private var nextCursor: String? = null

    /**
     * The pending debounced soft refresh; it is cancelled by the next schedule, by refresh and by
     * onCleared.
     */
    private var softRefreshJob: Job? = null

    private val dataServiceListener = object : IDataServiceListenerUI.SimpleDataServiceListener() {

        override fun onRestrictStatusChanged(isRestrict: Boolean) {
            refreshRestrictionState()
        }
    }

    init {
        repository.initialize()
        IDataServiceListenerUI.getInstance().addListener(dataServiceListener)
        // Events are collected before the first refresh, so changes that arrive during the initial
        // load still schedule a soft refresh.
        observeEvents()
        refresh()
        viewModelScope.launch(Dispatchers.IO) {
            _unreadCount.value = repository.unreadCount
        }
    }

    /**
     * Maps repository events to state updates, host events and debounced soft refreshes.
     */
    private fun observeEvents() {
        viewModelScope.launch {
            repository.eventFlow.collect { event ->
                when (event) {
                    is ChatMailRepository.Event.UnreadCount -> {
                        _unreadCount.value = event.count
                    }
                    is ChatMailRepository.Event.GroupChanged -> {
                        // Uses the current trash mode, so the changed group ids only reach the
                        // host outside trash mode.
                        notifyGroupEvent(trashMode.value, event.groupIds)
                        scheduleSoftRefresh()
                    }
                    is ChatMailRepository.Event.TrashModeChanged -> {
                        // The host is told only when the mode actually changed, with no ids, but
                        // the list is re-fetched either way.
                        if (event.changed) {
                            notifyGroupEvent(event.trash, emptyList())
                        }
                        scheduleSoftRefresh()
                    }
                    else -> {
                        scheduleSoftRefresh()
                    }
                }
            }
        }
    }

    private fun refreshRestrictionState() {
        _restricted.value = PbxUserHelper.isRestricted()
    }

    private fun updateViewSettings() {
        val syncHelper = PbxChatMailSyncHelper.getInstance()
        // Asks for the sync that matches the current mode; the arguments are passed through
        // unchanged.
        if (_trashMode.value) {
            syncHelper.requestTrashSync(false, false, 0)
        } else {
            syncHelper.requestSync(false, false, 0, 14)
        }
    }

    private fun notifyGroupEvent(isTrash: Boolean, groupIds: List<String>) {
        // In trash mode, or with the feature off, the host gets the generic Default event instead
        // of the id list.
        if (!isTrash && PbxFeatureUtils.isGroupsChangedEventEnabled()) {
            _events.tryEmit(ChatMailEvent.GroupsChanged(groupIds))
        } else {
            _events.tryEmit(ChatMailEvent.Default)
        }
    }

    private fun scheduleSoftRefresh() {
        // Debounce: a burst of events 100 ms apart yields one soft refresh, about 300 ms after the
        // last event.
        softRefreshJob?.cancel()
        softRefreshJob = viewModelScope.launch(Dispatchers.IO) {
            delay(REFRESH_DELAY_MS)
            performSoftRefresh()
        }
    }

    fun getExternalCloudNumbers(group: ChatMailGroup): ArrayList<String> {
        val selfNodeId = PbxUserHelper.getMyJid()
        val externalCloudNumbers = mutableListOf<String>()
        // Skips self and members with an empty jid. Members unknown to the search helper add
        // nothing, and duplicate numbers across members are kept.
        resolveMembers(group).forEach { member ->
            if (member.jid != selfNodeId && member.jid.isNotEmpty()) {
                ZMPhoneSearchHelper.getInstance().getBuddyByJid(member.jid)
                    ?.buddyExtendInfo
                    ?.let { info ->
                        val numbers = info.externalCloudNumbers
                        if (!numbers.isNullOrEmpty()) {
                            externalCloudNumbers.addAll(numbers)
                        }
                    }
            }
        }
        return ArrayList(externalCloudNumbers)
    }

    fun hasExternalNumbers(group: ChatMailGroup): Boolean {
        // With the feature off, member lookup is skipped entirely.
        return if (PbxCloudNumberUtils.isExternalCloudNumberEnabled()) {
            getExternalCloudNumbers(group).isNotEmpty()
        } else {
            false
        }
    }

    fun deleteGroup(groupId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteGroup(groupId)
        }
    }

    fun deleteAllGroups() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteAllGroups()
        }
    }

    fun deleteGroups(groupIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteGroups(groupIds)
        }
    }

    fun leaveConversation(groupId: String) {
        // Read on the calling thread. With no user id, no update is sent; otherwise only self is
        // removed from the group.
        val myId = PbxUserHelper.getMyUserId()
        viewModelScope.launch(Dispatchers.IO) {
            if (!myId.isNullOrEmpty()) {
                val param = PhoneProtos.CmmChatMailGroupUpdateParam.newBuilder().apply {
                    this.groupId = groupId
                    addDeleteMembers(myId)
                }.build()
                repository.updateGroup(param)
            }
        }
    }

    fun getGroupProto(groupId: String): PhoneProtos.CmmChatMailGroupProto? {
        return repository.getGroupProto(groupId)
    }

    fun queryGroupByID(groupId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.queryGroupById(groupId)
        }
    }

    private fun resolveMembers(group: ChatMailGroup): List<ChatMailMember> {
        val members = group.members
        // Cached members are reused. Otherwise they are built from the repository proto and stored
        // back on the group for later calls. With no proto, the result is empty and the group is
        // left unchanged.
        if (members.isNotEmpty()) {
            return members
        }
        val proto = repository.getGroupProto(group.groupId) ?: return emptyList()
        group.members = ChatMailGroup.fromProto(proto).memberList
        return group.members
    }

    fun getMemberIdsAll(group: ChatMailGroup): Array<String> {
        // Includes self, unlike getMemberIdArray.
        return resolveMembers(group)
            .filter { it.jid.isNotEmpty() }
            .map { it.jid }
            .toTypedArray()
    }

    fun getMemberIdArray(group: ChatMailGroup): Array<String> {
        val myId = PbxUserHelper.getMyJid()
        return resolveMembers(group).filter {
            it.jid != myId && it.jid.isNotEmpty()
        }.map {
            it.jid
        }.toTypedArray()
    }

    fun getFirstValidMemberId(group: ChatMailGroup): String? {
        val myId = PbxUserHelper.getMyJid()
        // Returns the first qualifying member in list order, or null.
        resolveMembers(group).forEach { member ->
            if (member.jid != myId && member.jid.isNotEmpty()) {
                return member.jid
            }
        }
        return null
    }

    fun pullToRefresh() {
        // The sync request runs in its own coroutine, so the list reload below does not wait for
        // it.
        viewModelScope.launch(Dispatchers.IO) {
            updateViewSettings()
        }
        refresh()
    }

    fun setTrashMode(enabled: Boolean) {
        // Setting the same mode again is a no-op and causes no reload.
        if (_trashMode.value != enabled) {
            _trashMode.value = enabled
            refresh()
        }
    }

    fun deleteAllTrashGroups() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteAllTrashGroups()
        }
    }

    fun recoverAllGroups() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.recoverAllGroups()
        }
    }

    fun permanentlyDeleteGroups(groupIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteGroups(groupIds)
        }
    }

    fun recoverGroups(groupIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.recoverGroups(groupIds)
        }
    }

    fun recoverGroup(groupId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.recoverGroup(groupId)
        }
    }

    fun loadMore() {
        viewModelScope.launch(Dispatchers.IO) {
            mutex.withLock {
                // Nothing is loaded while another page load holds isLoading.
                if (isLoading) return@withLock
                // The last fetched group's id is the start cursor for the next page. If nothing
                // was fetched, nothing is loaded.
                val lastId = nextCursor ?: return@withLock
                appendPage(lastId)
            }
        }
    }

    private fun fetchGroups(startId: String?, count: Int): List<ChatMailGroup> {
        return if (_trashMode.value) {
            repository.getTrashGroups(startId, count)
        } else {
            repository.getGroups(startId, count)
        }
    }

    // A group is kept when it matches any of the active filters.
    private fun applyFilters(items: List<ChatMailGroup>): List<ChatMailGroup> {
        // Filter 2 keeps unread groups and filter 4 keeps follow-up groups; any other value
        // matches nothing. With {2, 4}, a group that is unread or followed up is kept; with only
        // {7}, every group is dropped.
        val activeFilters = _filterTypes.value
        if (activeFilters.isEmpty()) return items
        return items.filter { group ->
            activeFilters.any { filterType ->
                when (filterType) {
                    2 -> !group.isRead
                    4 -> group.isFollowUp
                    else -> false
                }
            }
        }
    }

    fun toggleFilter(filterType: Int) {
        val currentFilters = _filterTypes.value.toMutableSet()
        if (currentFilters.contains(filterType)) {
            currentFilters.remove(filterType)
        } else {
            currentFilters.add(filterType)
        }
        // Filters apply at fetch time, so any change reloads from the first page.
        _filterTypes.value = currentFilters
        refresh()
    }

    fun clearFilters() {
        _filterTypes.value = setOf()
        refresh()
    }

    fun isFilterActive(filterType: Int): Boolean {
        return _filterTypes.value.contains(filterType)
    }

    fun hasActiveFilters(): Boolean {
        return _filterTypes.value.isNotEmpty()
    }

    private fun appendPage(startId: String?) {
        // The caller must hold the mutex.
        isLoading = true
        // The draft row goes in only before the first page, and never in trash mode.
        if (startId == null && !_trashMode.value && repository.hasDraft()) {
            ChatMailGroup.createDraftGroup()?.let { groups.add(it) }
        }
        val items = fetchGroups(startId, PAGE_SIZE)
        // Filtering can shrink a page. For example, 50 fetched with 10 unread under filter 2 adds
        // 10, yet the cursor and hasMore still use all 50.
        val selectedItems = applyFilters(items)
        groups.addAll(selectedItems)
        // An empty page keeps the previous cursor; an empty first page leaves it null.
        nextCursor = items.lastOrNull()?.groupId ?: startId
        pageCount++

        publishState(items.size >= PAGE_SIZE)
        isLoading = false
    }

    /**
     * Refresh the cached group list asynchronously.
     */
    fun refresh() {
        // A full reload supersedes any pending debounced soft refresh.
        softRefreshJob?.cancel()
        viewModelScope.launch(Dispatchers.IO) {
            mutex.withLock {
                _uiState.value = ChatMailState.Idle
                groups.clear()
                isLoading = false
                pageCount = 0
                appendPage(startId = null)
            }
        }
    }

    /**
     * Re-fetches as many pages as are currently loaded (at least one) and rebuilds the
     * in-memory list from the start.
     */
    private suspend fun performSoftRefresh() {
        mutex.withLock {
            // With 3 pages loaded, fetches 150 groups from the start; with 0 pages, fetches 50.
            val limit = maxOf(pageCount, 1) * PAGE_SIZE
            val groups = fetchGroups(null, limit)
            publishSoftRefreshResult(groups)
        }
    }

    /**
     * Replaces the in-memory list with the filtered result and publishes it.
     */
    private fun publishSoftRefreshResult(latestGroups: List<ChatMailGroup>) {
        val selectedGroups = applyFilters(latestGroups)
        this.groups.clear()
        // Re-adds the draft row at the top, matching appendPage's first page; in trash mode no
        // draft is shown.
        if (!_trashMode.value && repository.hasDraft()) {
            ChatMailGroup.createDraftGroup()?.let { groups.add(it) }
        }
        this.groups.addAll(selectedGroups)
        // Cursor from the unfiltered result. pageCount is unchanged, so the next soft refresh
        // fetches the same amount.
        nextCursor = latestGroups.lastOrNull()?.groupId
        // More is reported only when the fetch filled its limit.
        publishState(latestGroups.size >= maxOf(pageCount, 1) * PAGE_SIZE)
    }

    /**
     * Runs [performSoftRefresh] in the background.
     */
    fun softRefresh() {
        viewModelScope.launch(Dispatchers.IO) {
            performSoftRefresh()
        }
    }

    private fun publishState(hasMore: Boolean) {
        // Empty whenever nothing is left after filtering and draft handling; otherwise a snapshot
        // copy of the list is published.
        _uiState.value = if (groups.isEmpty()) {
            ChatMailState.Empty
        } else {
            ChatMailState.Loaded(groups.toList(), hasMore)
        }
        _refreshEvents.tryEmit(Unit)
    }

    fun addSessionListener(listener: CmmChatMailSessionServiceSinkUI.SessionListener) {
        repository.addListener(listener)
    }

    fun removeSessionListener(listener: CmmChatMailSessionServiceSinkUI.SessionListener) {
        repository.removeListener(listener)
    }

    fun getBuddyMetaInfo(jid: String): ZmBuddyMetaInfo? {
        return ZMPhoneSearchHelper.getInstance().getBuddyByJid(jid)
    }

    override fun onCleared() {
        super.onCleared()
        // Coroutines in viewModelScope are cancelled by the framework; the repository and the
        // data-service listener are released here.
        softRefreshJob?.cancel()
        repository.release()
        IDataServiceListenerUI.getInstance().removeListener(dataServiceListener)
    }

    fun discardDraft() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.discardDraft()
        }
    }

    fun updateGroupFollowUp(groupId: String, isFollowUp: Boolean) {
        // The param carries only the group id and the one changed field.
        val param = PhoneProtos.CmmChatMailGroupUpdateParam.newBuilder().apply {
            this.groupId = groupId
            this.isFollowUp = isFollowUp
        }.build()
        viewModelScope.launch(Dispatchers.IO) {
            // Refreshes at once, without the debounce, and only when the repository reports
            // success.
            if (repository.updateGroup(param)) {
                performSoftRefresh()
            }
        }
    }

    fun updateGroupPrivateStatus(groupId: String, isPrivate: Boolean) {
        val param = PhoneProtos.CmmChatMailGroupUpdateParam.newBuilder().apply {
            this.groupId = groupId
            this.isPrivate = isPrivate
        }.build()
        viewModelScope.launch(Dispatchers.IO) {
            if (repository.updateGroup(param)) {
                performSoftRefresh()
            }
        }
    }

    fun updateGroupReadStatus(groupId: String, isUnread: Boolean) {
        val param = PhoneProtos.CmmChatMailGroupUpdateParam.newBuilder().apply {
            this.groupId = groupId
            this.isUnread = isUnread
        }.build()
        viewModelScope.launch(Dispatchers.IO) {
            if (repository.updateGroup(param)) {
                performSoftRefresh()
            }
        }
    }

    companion object {
        /**
         * Debounce window for repository-driven soft refreshes.
         */
        private const val REFRESH_DELAY_MS = 300L
        /**
         * Groups requested per page; soft refreshes request multiples of it.
         */
        private const val PAGE_SIZE = 50
    }
}
