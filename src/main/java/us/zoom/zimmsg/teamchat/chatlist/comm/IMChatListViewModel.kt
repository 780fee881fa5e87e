package us.zoom.zimmsg.teamchat.chatlist.comm

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.ZoomPerfTelemetryHelper
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.feature.mmchat.uicomm.list.MMListPipeline
import us.zoom.feature.mmchat.uicomm.list.MMListViewModel
import us.zoom.feature.mmchat.uicomm.list.data.DataScopeGuard
import us.zoom.libtools.utils.getFormattedStringOrEmpty
import us.zoom.libtools.utils.hasFlag
import us.zoom.proguard.BuddyPresenceRequests
import us.zoom.proguard.ChatListController
import us.zoom.proguard.ChatListFilter
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.ChatListStore
import us.zoom.proguard.ConsentSessionTracker
import us.zoom.proguard.FakeSessionItem
import us.zoom.proguard.ILoadArg
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.LastMessageRequests
import us.zoom.proguard.ListDataSource
import us.zoom.proguard.ListItemProviders
import us.zoom.proguard.LoadArg
import us.zoom.proguard.MentionEvent
import us.zoom.proguard.NotifyEvent
import us.zoom.proguard.ResourceUtils
import us.zoom.proguard.SortOption
import us.zoom.proguard.StatusEvent
import us.zoom.proguard.StringUtils
import us.zoom.proguard.UiAction
import us.zoom.proguard.ZmEventBus
import us.zoom.proguard.ZmLog
import us.zoom.proguard.observeState
import us.zoom.videomeetings.R
import us.zoom.zimmsg.mentions.IMMentionsDataSource
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.dataflow.CommJumpAction
import us.zoom.zmsg.dataflow.IZMViewModel
import us.zoom.zmsg.eventbus.ZMDraftEvent
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

/**
 * IMChatListViewModel is an open class that serves as a base view model for managing and displaying chat lists.
 * It extends MMListViewModel and implements IZMViewModel.
 *
 * @param dataFilter An instance of ChatListFilter used for filtering data.
 */
open class IMChatListViewModel(
    private val dataFilter: ChatListFilter
) : MMListViewModel<String, ChatListItem>(), IZMViewModel {

    // Data source that feeds the list
    protected var dataSource: ListDataSource<String, ChatListItem>? = null
    var active = false

    /**
     * With no replay or buffer, actions emitted while nothing collects are dropped, and emit
     * suspends until current collectors take the value.
     */
    protected val mutableActions = MutableSharedFlow<UiAction>()
    override val actions: SharedFlow<UiAction> = mutableActions

    // Created lazily on first access.
    private val listStateLazy = lazy { ChatListStore(dataFilter) }
    val listState: ChatListStore
        get() = listStateLazy.value

    /**
     * Initializers run in order, so this line reads listState and creates the ChatListStore during
     * construction.
     */
    protected val listController = ChatListController(listState)

    // The list's own requests (first load, refresh) go through its data pipeline, which loads from the data source.
    init {
        pipeline = MMListPipeline<ChatListItem> { dataSource?.rows(listState.keys, it?.loadMore == true).orEmpty() }
            .also { it.start(null) }
    }

    /**
     * Read once at construction; when null, every messenger-backed request below is skipped.
     */
    private val messenger: ZoomMessenger? = IMModule.getInstance().zoomMessenger
    private val eventLiveData = MutableLiveData<Any>()
    val eventData: LiveData<Any>
        get() {
            return eventLiveData
        }

    private val statusLiveData: MutableLiveData<Any> = MutableLiveData()
    val statusData: LiveData<Any>
        get() {
            return statusLiveData
        }

    var keyword = ""

    override fun getPageSize(): Int {
        return 1
    }

    /**
     * Log lines are tagged with the current keyword, so set keyword to tell instances apart in
     * logs.
     */
    override fun getLogTag(): String {
        return keyword
    }

    // Loads the last message of sessions that don't have one yet
    private fun loadMissingLastMessages(ids: List<String>) {
        messenger ?: return
        // Only sessions without a cached last message are kept, and the request filter may drop
        // more; an empty result sends no request.
        val target = ids
            .filter { messenger.getSessionById(it)?.getLastMessage(true) == null }
            .run { LastMessageRequests.requestFilter.select(this) }
        if (target.isNotEmpty()) {
            ZmLog.d(getLogTag(), "searchSessionLastMessage: ${target.size}")
            messenger.loadSessionLastMessageCtx(target)
            messenger.searchSessionLastMessageCtx(target)
        }
    }

    private fun subscribeBuddyPresence(ids: List<String>) {
        messenger ?: return

        val anyBuddyGroupLarge = messenger.isAnyBuddyGroupLarge()
        // Keeps only non-group items present in listState, and only when some buddy group is
        // large; otherwise the list is empty but is still sent.
        val result = ids
            .filterNot {
                val buddy = listState.findItem(it) as ChatListItem?
                buddy == null || buddy.isGroup || !anyBuddyGroupLarge
            }
            .run { BuddyPresenceRequests.requestFilter.select(this) }
        ZmLog.d(getLogTag(), "subBuddyTempPresence: ${result.size}")
        messenger.subBuddyTempPresence(result)
    }

    private fun refreshBuddyVCards(ids: List<String>) {
        ZmLog.d(getLogTag(), "refreshBuddyVCard: ${ids.size}")
        // An empty list sends no vCard refresh.
        if (ids.isNotEmpty()) {
            messenger?.refreshBuddyVCards(ids)
        }
    }

    /**
     * Runs the last-message, presence and vCard requests in this order for the same loaded ids.
     */
    fun onListLoaded(loaded: List<String>) {
        loadMissingLastMessages(loaded)
        subscribeBuddyPresence(loaded)
        refreshBuddyVCards(loaded)
    }

    // Function that checks if a session has a pending consent
    // Takes a session ID as input and returns true if a pending consent exists for the session, otherwise false
    private fun hasPendingConsent(sessionId: String?): Boolean {
        // Empty or null ids count as having no pending consent.
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return false
        }
        return messenger?.zoomPendingConsentMgr?.getPendingConsent(sessionId) != null
    }

    // Function that handles a fake session item click event
    // An external consent session without a pending consent shows a message,
    // every other item opens the consent request
    private fun handleSessionItem(item: FakeSessionItem) {
        // Indicates that the session item has been clicked
        item.clicked = true

        // Creates a bundle object that stores the session item information
        val bundle = Bundle()
        bundle.putString("chatName", item.title)
        bundle.putString("sessionId", item.sessionId)
        bundle.putString("accountName", item.accountName)
        bundle.putString("fake_session_type", item.fakeSessionType)

        // Checks if the session item has an external consent
        if (StringUtils.isSameString(item.fakeSessionType, "FAKE_SESSION_TYPE_EXTERNAL_CONSENT")) {
            // Checks if a pending consent exists for the session item
            if (!hasPendingConsent(item.sessionId)) {
                // If a pending consent does not exist, shows a message
                ConsentSessionTracker.remove(item.sessionId)
                // Drops the tracker entry first, so the refreshed row is rebuilt without it; no
                // jump is posted.
                listController.refreshSession(item.sessionId)
                postAction(
                    this,
                    UiAction.Toast(
                        ResourceUtils.getString(R.string.zm_cmc_deeplink_title_552125)
                    )
                )
                return
            }
        }

        // Opens the consent request based on the session item information
        postAction(this, UiAction.Jump(CommJumpAction.JoinConsentRequest, bundle))
    }

    /**
     * Actions posted here are dropped while active is false; onItemClick posts regardless of
     * active.
     */
    private fun postReaction(reaction: UiAction) {
        // Checks if the view model is active before posting a reaction
        if (active) {
            // Posts a reaction based on the input reaction
            postAction(this, reaction, true)
        }
    }

    fun onItemClick(item: ChatListItem) {
        // check the item type and handle accordingly
        when (item) {
            is FakeSessionItem -> {
                // if the item is a fake session, handle the fake session click event
                handleSessionItem(item)
            }

            else -> {
                // otherwise open the session based on the item's session ID
                ZoomPerfTelemetryHelper.addLeftBarSelectionHandlerStart()
                // The telemetry start is recorded before the jump is posted.
                postAction(
                    this,
                    UiAction.Jump(CommJumpAction.Session, item.sessionId), true
                )
            }
        }
    }

    override fun registerBus(inst: IMessengerInst) {
        ZmEventBus.getInstance().register(this)
    }

    override fun unregisterBus(inst: IMessengerInst) {
        ZmEventBus.getInstance().unregister(this)
    }

    /**
     * postValue can be called from any thread; if several posts land before the main thread runs,
     * observers see only the last.
     */
    @Subscribe
    fun onNotifyEvent(event: NotifyEvent) {
        eventLiveData.postValue(event.payload)
    }


    @Subscribe
    fun onDraftEvent(event: ZMDraftEvent) {
        if (event.type == ZMDraftEvent.EventType.ERROR_CMK) {
            // Only ERROR_CMK events produce a toast, and only while active.
            postReaction(
                UiAction.Toast(
                    getFormattedStringOrEmpty(
                        R.string.zm_draft_schedule_error_cmk_568445,
                        event.detail
                    ), 1
                )
            )
        }
    }

    @Subscribe
    fun onStatusEvent(event: StatusEvent) {
        statusLiveData.postValue(event.status)
    }

    @Subscribe
    fun onMentionEvent(event: MentionEvent) {
        // Type 4 refreshes the mentions data source, type 5 this list; other types are ignored.
        if (event.type == 4) {
            IMMentionsDataSource.refreshSession(event.sessionId)
        } else if (event.type == 5) {
            listController.refreshSession(event.sessionId)
        }
    }

    fun mergeLoadArgs(args: List<ReloadKey>): LoadArg {
        ZmLog.d(getLogTag(), "merge loading args: $args")
        var fullFlag = 0L
        var partialFlag = 0L
        val fullIds = mutableListOf<String>()
        val partialIds = mutableListOf<String>()
        for (arg in args) {
            // Every option must be a CSLReloadOption, or this cast throws ClassCastException;
            // options that are neither Full nor Partial add nothing.
            val option = arg.loadArg.option as CSLReloadOption
            when (option) {
                is CSLReloadOption.Full -> {
                    fullFlag = fullFlag or option.flag
                    fullIds.add(arg.loadArg.name)
                }

                is CSLReloadOption.Partial -> {
                    partialFlag = partialFlag or option.flag
                    partialIds.add(arg.loadArg.name)
                }

                else -> {
                    //nothing by now.
                }
            }
        }

        // When the merged full flags include 3L, one full reload of everything replaces the mix,
        // e.g. names a and b give "Merged-Full[a|b]".
        if (fullFlag.hasFlag(3L)) {
            return LoadArg(
                fullIds.joinToString(prefix = "Merged-Full[", separator = "|", postfix = "]"),
                CSLReloadOption.Full.all()
            )
        }
        return LoadArg(
            sequenceOf(
                fullIds.joinToString(prefix = "Merged[", separator = "|", postfix = "]"),
                partialIds.joinToString(prefix = "[", separator = "|", postfix = "]")
            ).joinToString(),
            CSLReloadOption.Mixed(
                fullFlag,
                CSLReloadOption.Full.combine(fullFlag, partialFlag)
            )
        )
    }

    @DataScopeGuard
    open fun observeDataSource(lifecycleOwner: LifecycleOwner, value: ListDataSource<String, ChatListItem>) {
        // dataSource is kept even when dataState is null, so loadData still works without state
        // observation.
        this.dataSource = value
        value.dataState?.let { dataState ->
            dataState.observeState(lifecycleOwner) {
                onSuccess { (data, more) -> onDataLoaded(data, more) }
                onEmpty { onEmptyData() }
                onError { code, message, throwable -> onDataError(code, message, throwable) }
                // The loading flag is emitted on viewModelScope before the onLoadStart hook;
                // onFinish mirrors this with false.
                onLoading {
                    viewModelScope.launch { loadingFlow.emit(true) }
                    onLoadStart()
                }
                onProgress { onDataProgress(it) }
                onFinish {
                    viewModelScope.launch { loadingFlow.emit(false) }
                    onLoadEnd()
                }
            }
        }
    }

    fun loadData(loadMore: Boolean = false, loadArg: ILoadArg? = null) {
        // Does nothing until observeDataSource has set a data source; passes the keys currently in
        // the list.
        dataSource?.load(listState.keys, loadMore, loadArg)
    }

    open fun onSortChange(sort: SortOption<ChatListItem>) {
        ZmLog.i(getLogTag(), "onSortChange: $sort, update list order")
        // Resorting and its telemetry happen only when the store reports a need; the sort argument
        // is only logged.
        if (listState.needsResort()) {
            ZoomPerfTelemetryHelper.addSortLeftBarHandlerStart()
            listState.resort()
        }
    }

    fun setProvider(provider: ListItemProviders.Provider) {
        listController.setProvider(provider)
    }

    fun resortSession(sessionId: String, resort: Boolean): Boolean {
        return listController.resortSession(sessionId, resort)
    }

    override fun onDataLoaded(data: List<ChatListItem>, loadMore: Boolean) {
        // The base class handles the data first, then the store receives it.
        super.onDataLoaded(data, loadMore)
        // The second argument tells whether this is a fresh load rather than a load-more
        listState.submit(data, !loadMore)
    }


    override fun onCleared() {
        super.onCleared()
        ZmLog.d(getLogTag(), "onCleared")
        ZmEventBus.getInstance().unregister(this)
        pipeline?.shutdown(null)
    }

    fun reloadList() {
        listController.reload()
    }

    fun dataStore(): ChatListStore = listState

    fun resortAll() = listState.resort()

    // Sessions the list is asked to scroll to.
    private val scrollRequests = MutableSharedFlow<String>(extraBufferCapacity = 1)

    fun scrollToSessionEvents(): SharedFlow<String> = scrollRequests

    // The tab's unread badge; a list that counts none has no badge.
    open fun badgeInfo(): LiveData<Any>? = null

}
