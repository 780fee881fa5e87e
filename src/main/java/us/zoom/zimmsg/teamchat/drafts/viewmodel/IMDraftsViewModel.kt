/*
 * Backs a drafts list screen: it reads drafts from DraftsRepository, sorts them, and publishes
 * lists, single items, loading flags, errors and navigation targets through one-shot live events
 * that the UI observes. Native callbacks drive refreshes: draft sync events of some types are
 * batched into changed ids, other types trigger a full reload, and messenger notifications reload
 * the list or report a destroyed group. User actions (edit, schedule, copy, delete, context menu)
 * each launch in viewModelScope and raise loadingLiveData around repository and session checks.
 * scheduleMessage can store a DLP policy and check result that dlpOk and dlpCancel later consume,
 * and listeners registered in init are removed in onCleared.
 */
package us.zoom.zimmsg.teamchat.drafts.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZMsgProtos
import java.text.Collator
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.EventBus
import us.zoom.proguard.MutableLiveEvent
import us.zoom.proguard.RefreshDraftsEvent
import us.zoom.proguard.SharedSpacesRepository
import us.zoom.zimmsg.teamchat.drafts.model.IMDraftSortType
import us.zoom.zmsg.ptapp.IZoomMessengerUIListener
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener
import us.zoom.zmsg.ptapp.callback.DraftMessageMgrUI
import us.zoom.zmsg.ptapp.callback.SharedSpaceHelperUI

/**
 * Session, thread and archive questions go to chatInfoRepository; draft storage and counts go to
 * draftsRepository.
 */
class IMDraftsViewModel(
    private val draftsRepository: DraftsRepository,
    private val chatInfoRepository: ChatInfoRepository,
    private val sharedSpacesRepository: SharedSpacesRepository,
) : ViewModel() {

    companion object {
        /**
         * Milliseconds waited before loadDraftsList reads drafts, and between draft-count polls in
         * requestToDeleteAll.
         */
        private const val DELAY_LOADING = 300L
    }

    /**
     * Receives the whole sorted list, while draftIdsLiveData receives ids the UI should refresh or
     * drop one by one.
     */
    val draftsListLiveData = MutableLiveEvent<List<DraftItem>>()
    val draftIdsLiveData = MutableLiveEvent<List<String>>()
    val draftItemLiveData = MutableLiveEvent<DraftItem>()
    val threadDraftsLiveData = MutableLiveEvent<List<DraftItem>>()
    /**
     * Session id and thread id, posted only when every check in requestToEdit passes.
     */
    val threadSwitchLiveData = MutableLiveEvent<Pair<String, String>>()
    val emptyStateLiveData = MutableLiveEvent<Boolean>()
    val loadingLiveData = MutableLiveEvent<Boolean>()
    val errorTypeLiveData = MutableLiveEvent<DraftsErrorType>()
    val sortTypeLiveData = MutableLiveEvent<IMDraftSortType>()
    /**
     * The DLP result code (2 or 3) paired with the draft text.
     */
    val scheduleResultLiveData = MutableLiveEvent<Pair<Int, String>>()
    val messageTextLiveData = MutableLiveEvent<String>()
    val draftInfoLiveData = MutableLiveEvent<ZMsgProtos.DraftItemInfo>()
    val contextMenuLiveData = MutableLiveEvent<ContextMenuModel>()
    /**
     * Kept private and exposed read-only below; it carries the group id from On_DestroyGroup.
     */
    private val sessionIdLiveData = MutableLiveEvent<String>()
    val exposedSessionIdLiveData: LiveData<String> = sessionIdLiveData

    private val sharedSpaceCallback: SharedSpaceHelperUI.SharedSpacesUICallback = sharedSpacesRepository.createCallback()

    /**
     * Set only by the code 2 branch of scheduleMessage and read by dlpOk and dlpCancel; never
     * reset, so those calls use the most recently stored pair.
     */
    private var dlpPolicy: IMProtos.DlpPolicy? = null
    private var dlpPolicyCheckResult: IMProtos.DlpPolicyCheckResult? = null
    /**
     * The pending debounced batch job; each sync event of type 2 or 6 cancels it and starts a new
     * one.
     */
    private var syncJob: Job? = null

    /**
     * Accumulates draft ids across sync callbacks until the debounce job drains them; a concurrent
     * queue lets callbacks add while the coroutine removes.
     */
    private val pendingDraftIds = ConcurrentLinkedQueue<String>()

    private val syncListener = object : DraftMessageMgrUI.DraftMessageMgrUIListener() {

        // Does nothing when the callback info or its draft id is null.
        override fun onSyncDraft(draftCallbackInfo: ZMsgProtos.DraftCallbackInfo?, fromSessionId: String?, fromThreadId: String?) {
            draftCallbackInfo?.let { info ->
                val cbType = info.draftCallbackType
                val draftId = info.draftId ?: return

                when (cbType) {

                    // Debounce: every event restarts the 1000 ms wait, so three events 200 ms
                    // apart produce one post with all three ids about 1000 ms after the last one.
                    2, 6 -> {
                        pendingDraftIds.add(draftId)

                        syncJob?.cancel()
                        syncJob = viewModelScope.launch {
                            delay(1000)
                            val idsToUpdate = mutableListOf<String>()
                            // Drains in arrival order; an id reported twice appears twice in the
                            // list.
                            while (pendingDraftIds.isNotEmpty()) {
                                val id = pendingDraftIds.first()
                                idsToUpdate.add(id)
                                pendingDraftIds.remove()
                            }
                            draftIdsLiveData.postValue(idsToUpdate)
                            // Counts all drafts; an empty state is shown when the count is zero or
                            // below, and loading raised by delete requests is cleared here.
                            val count = draftsRepository.countDrafts(null)
                            emptyStateLiveData.postValue(count <= 0)
                            loadingLiveData.postValue(false)
                        }
                    }

                    // Types 3 and 7 reload the whole list; type 4 refetches one draft and posts
                    // it; any other type is ignored.
                    3, 7 -> loadDraftsList()

                    4 -> {
                        viewModelScope.launch {
                            val draft = draftsRepository.getDraft(draftId)
                            draftItemLiveData.postValue(draft)
                        }
                    }

                    else -> return
                }
            }
        }
    }

    /**
     * Group list readiness and session list changes trigger a full reload; a destroyed group only
     * reports its id.
     */
    private val messengerUIListener: IZoomMessengerUIListener = object : SimpleZoomMessengerUIListener() {

        override fun notify_GroupListReady() {
            loadDraftsList()
        }

        override fun onNotify_ChatSessionListUpdate() {
            loadDraftsList()
        }

        override fun On_DestroyGroup(reducedGroupCallBackInfo: IMProtos.ReducedGroupCallBackInfo) {
            postSessionIdValue(reducedGroupCallBackInfo.groupID)
        }
    }

    /**
     * When DraftMessageMgrUI.getInstance() returns null the sync listener is not registered and no
     * sync events arrive.
     */
    init {
        DraftMessageMgrUI.getInstance()?.addListener(syncListener)
        chatInfoRepository.addListener(messengerUIListener)

        // Collects space ids for the life of viewModelScope; each emission launches a separate
        // lookup.
        viewModelScope.launch {
            sharedSpacesRepository.getSpaceIdFlow().collect { sharedSpaceId ->
                updateUIBySharedSpace(sharedSpaceId)
            }
        }

    }

    /**
     * Posts drafts for a shared space only when the id is non-empty, the space info exists, and
     * the drafts list is non-null and non-empty; otherwise nothing is posted.
     */
    private fun updateUIBySharedSpace(sharedSpaceId: String) = viewModelScope.launch {
        if (sharedSpaceId.isNullOrEmpty()) return@launch
        sharedSpacesRepository.getSharedSpaceInfo(sharedSpaceId)?.let {
            draftsRepository.getDrafts(it.sharedSpaceId)?.let {
                if (it.isEmpty()) return@launch
                threadDraftsLiveData.postValue(it)
            }
        }
    }

    /**
     * Null ids are dropped rather than posted.
     */
    private fun postSessionIdValue(sessionId: String?) {
        sessionId?.let {
            sessionIdLiveData.postValue(it)
        }
    }

    /**
     * Applies DLP action 2 only when both a stored policy and check result exist; the draft text
     * is posted either way, or an empty string when the draft is gone.
     */
    fun dlpOk(draftId: String?) = viewModelScope.launch {
        draftId?.let { id ->
            loadingLiveData.postValue(true)
            draftsRepository.getDraft(id).also { draft ->
                dlpPolicy?.let { policy ->
                    dlpPolicyCheckResult?.let { result ->
                        chatInfoRepository.handleDlpAction(
                            draft?.sessionId ?: "",
                            2,
                            policy,
                            result
                        )
                    }
                }
                messageTextLiveData.postValue(draft?.text ?: "")
            }
            loadingLiveData.postValue(false)
        }
    }

    /**
     * Same as dlpOk but with action 3, and no text is posted.
     */
    fun dlpCancel(draftId: String?) = viewModelScope.launch {
        draftId?.let { id ->
            loadingLiveData.postValue(true)
            draftsRepository.getDraft(id).also { draft ->
                dlpPolicy?.let { policy ->
                    dlpPolicyCheckResult?.let { result ->
                        chatInfoRepository.handleDlpAction(
                            draft?.sessionId ?: "",
                            3,
                            policy,
                            result
                        )
                    }
                }
            }
            loadingLiveData.postValue(false)
        }
    }

    /**
     * The id is passed through even when null, and whatever info comes back, null included, is
     * posted.
     */
    fun loadMessageToCopy(draftId: String?) = viewModelScope.launch {
        loadingLiveData.postValue(true)
        draftInfoLiveData.postValue(draftsRepository.getDraftInfo(draftId))
        loadingLiveData.postValue(false)
    }

    /**
     * Marks the draft as editing first, then runs checks in order; the first failure posts its
     * error and stops, and only full success posts threadSwitchLiveData.
     */
    fun requestToEdit(draftId: String) = viewModelScope.launch {

        loadingLiveData.postValue(true)
        draftsRepository.setDraftEditing(draftId, true)
        draftsRepository.getDraft(draftId).also { draftItem ->
            if (draftItem == null) {
                draftIdsLiveData.postValue(listOf(draftId))
                loadingLiveData.postValue(false)
                return@launch
            }

            // A top-level draft fails without group access; a thread draft fails only when group
            // and thread access are both missing. A null session info skips this check.
            chatInfoRepository.getSessionInfo(draftItem.sessionId)?.let { sessionInfo ->
                if ((!sessionInfo.hasGroupAccess() && draftItem.threadId.isNullOrEmpty()) ||
                    (!sessionInfo.hasGroupAccess() && !sessionInfo.hasThreadAccess() && !draftItem.threadId.isNullOrEmpty())
                ) {
                    errorTypeLiveData.postValue(DraftsErrorType.NoSessionToEdit)
                    loadingLiveData.postValue(false)
                    return@launch
                }
            }

            // Thread drafts are checked with the thread's server time, top-level drafts with
            // session access only.
            if (draftItem.threadId.isNullOrEmpty()) {
                if (!draftsRepository.hasSessionAccess(draftItem.sessionId)) {
                    errorTypeLiveData.postValue(DraftsErrorType.NoSessionToEdit)
                    loadingLiveData.postValue(false)
                    return@launch
                }
            } else {
                if (!draftsRepository.hasThreadAccess(
                        draftItem.sessionId,
                        draftItem.threadId,
                        draftItem.threadServerTime
                    )
                ) {
                    errorTypeLiveData.postValue(DraftsErrorType.NoThreadToEdit)
                    loadingLiveData.postValue(false)
                    return@launch
                }
            }

            // Archived is tested before validity, so a session that is both archived and invalid
            // reports Archived.
            if (chatInfoRepository.isSessionArchived(draftItem.sessionId)) {
                errorTypeLiveData.postValue(DraftsErrorType.Archived)
                loadingLiveData.postValue(false)
                return@launch
            }

            if (!chatInfoRepository.isSessionValid(draftItem.sessionId)) {
                errorTypeLiveData.postValue(DraftsErrorType.NoThread)
                loadingLiveData.postValue(false)
                return@launch
            }

            threadSwitchLiveData.postValue(Pair(draftItem.sessionId, draftItem.threadId))
            loadingLiveData.postValue(false)
        }
    }

    /**
     * The DLP check returns a triple of code, policy and check result; codes 1 to 3 cast the
     * second and third parts to those proto types.
     */
    fun scheduleMessage(draftId: String) = viewModelScope.launch {
        loadingLiveData.postValue(true)
        draftsRepository.getDraft(draftId).also { draft ->
            if (draft == null) {
                draftIdsLiveData.postValue(listOf(draftId))
                loadingLiveData.postValue(false)
                return@launch
            }
            chatInfoRepository.checkDlp(draft.content).also { result ->
                when (result.first) {

                    // Code 0 posts the text with no DLP action.
                    0 -> messageTextLiveData.postValue(draft.text)

                    1 -> {
                        chatInfoRepository.handleDlpAction(
                            draft.sessionId,
                            1,
                            result.second as IMProtos.DlpPolicy,
                            result.third as IMProtos.DlpPolicyCheckResult
                        )
                        messageTextLiveData.postValue(draft.text)
                    }

                    // Code 2 keeps the policy and result for a later dlpOk or dlpCancel and lets
                    // the UI decide.
                    2 -> {
                        dlpPolicy = result.second as IMProtos.DlpPolicy
                        dlpPolicyCheckResult = result.third as IMProtos.DlpPolicyCheckResult
                        scheduleResultLiveData.postValue(Pair(2, draft.text))
                    }

                    // Code 3 applies action 4 and reports code 3; any other code only clears
                    // loading.
                    3 -> {
                        chatInfoRepository.handleDlpAction(
                            draft.sessionId,
                            4,
                            result.second as IMProtos.DlpPolicy,
                            result.third as IMProtos.DlpPolicyCheckResult
                        )
                        scheduleResultLiveData.postValue(Pair(3, draft.text))
                    }
                }
            }
        }
        // Reached on every path except a missing draft, which clears loading before returning.
        loadingLiveData.postValue(false)
    }

    /**
     * The reload reads the sort choice from sortTypeLiveData.value rather than from the parameter.
     */
    fun setSortType(sortType: IMDraftSortType) {
        sortTypeLiveData.postValue(sortType)
        loadDraftsList()
    }

    /**
     * Only raises loading; clearing it is left to later handlers such as the sync batch for types
     * 2 and 6.
     */
    fun requestToDelete(draftId: String?, sessionId: String?, threadId: String?) = viewModelScope.launch {
        loadingLiveData.postValue(true)
        draftsRepository.deleteDraft(draftId, sessionId, threadId)
    }

    fun requestToDeleteSelected(list: List<DraftItem>) = viewModelScope.launch {
        loadingLiveData.postValue(true)
        draftsRepository.deleteDrafts(list)
    }

    /**
     * A draft that is gone or still in use is posted by id; one that still exists and is not in
     * use is posted as an item to refresh. The empty state is only ever set true here.
     */
    fun checkDraftEmpty(deletedDraftId: String) = viewModelScope.launch {
        loadingLiveData.postValue(true)
        draftsRepository.getDraft(deletedDraftId).also {
            if (it == null) {
                draftIdsLiveData.postValue(listOf(deletedDraftId))
            } else {
                if (!draftsRepository.isDraftInUse(deletedDraftId)) {
                    draftItemLiveData.postValue(it)
                } else {
                    draftIdsLiveData.postValue(listOf(deletedDraftId))
                }
            }
        }

        if (draftsRepository.countDrafts(null) == 0) {
            emptyStateLiveData.postValue(true)
        }
        loadingLiveData.postValue(false)
    }

    /**
     * A missing draft posts its id instead of a menu.
     */
    fun openContextMenu(draftId: String, anchorView: View?) = viewModelScope.launch {
        val draftInfo = draftsRepository.getDraftInfo(draftId)
        if (draftInfo == null) {
            draftIdsLiveData.postValue(listOf(draftId))
            return@launch
        }
        val sessionInfo = chatInfoRepository.getSessionInfo(draftInfo.sessionId)

        // Enabled only for a valid, unarchived session where a thread draft has group or thread
        // access and a top-level draft has group access; null session info passes both access
        // clauses. Example: a thread draft with only thread access passes, because the last clause
        // is satisfied by its non-empty thread id.
        if (chatInfoRepository.isSessionValid(draftInfo.sessionId) &&
            !chatInfoRepository.isSessionArchived(draftInfo.sessionId) &&
            ((draftInfo.threadId.isNullOrEmpty() || sessionInfo == null) || (sessionInfo.hasGroupAccess() || sessionInfo.hasThreadAccess())) &&
            (!draftInfo.threadId.isNullOrEmpty() || sessionInfo == null || sessionInfo.hasGroupAccess())
        ) {
            // For thread drafts scheduling is refused in read-only or hidden sessions, and draft
            // editing is decided asynchronously by the thread access callback, with a null answer
            // treated as false.
            if (!draftInfo.threadId.isNullOrEmpty()) {
                val scheduleAllowed =
                    !(chatInfoRepository.isSessionReadOnly(draftInfo.sessionId) || chatInfoRepository.isSessionHidden(
                        draftInfo.sessionId
                    ))
                chatInfoRepository.checkThreadAccess(
                    draftInfo.sessionId,
                    draftInfo.threadId,
                    draftInfo.threadServerTime
                ) { accessAllowed, _ ->
                    contextMenuLiveData.postValue(
                        ContextMenuModel(
                            accessAllowed == true,
                            scheduleAllowed,
                            draftInfo,
                            anchorView
                        )
                    )
                }
                return@launch
            }
            // Top-level drafts are always editable here; only read-only sessions block scheduling.
            val scheduleAllowed = !chatInfoRepository.isSessionReadOnly(draftInfo.sessionId)
            contextMenuLiveData.postValue(ContextMenuModel(true, scheduleAllowed, draftInfo, anchorView))
        } else {
            // Both actions disabled, but the draft info is still passed so the menu can show it.
            contextMenuLiveData.postValue(ContextMenuModel(false, false, draftInfo, anchorView))
        }
    }

    /**
     * Waits 300 ms, fetches all drafts, fires a thread access check with no callback for each
     * thread draft without awaiting it, then sorts by the current sort type.
     */
    fun loadDraftsList() = viewModelScope.launch {
        loadingLiveData.postValue(true)
        delay(DELAY_LOADING)
        draftsRepository.getDrafts(null)?.let { draftList ->
            val resultDraftList = mutableListOf<DraftItem>()
            draftList.forEach { draftInfo ->
                resultDraftList.add(draftInfo)
                if (!draftInfo.threadId.isNullOrEmpty()) {
                    chatInfoRepository.checkThreadAccess(
                        draftInfo.sessionId,
                        draftInfo.threadId,
                        draftInfo.threadServerTime,
                        null
                    )
                }
            }

            // A null sort type falls to the else branch, which orders newest first like Resent.
            when (sortTypeLiveData.value) {

                IMDraftSortType.Resent -> {
                    if (resultDraftList.size > 1) {
                        resultDraftList.sortByDescending { it.serverTime }
                    }
                }

                IMDraftSortType.Oldest -> {
                    if (resultDraftList.size > 1) {
                        resultDraftList.sortBy { it.serverTime }
                    }
                }

                // A root-locale collator at PRIMARY strength ignores case and accents, so "Émile"
                // and "emile" compare equal and the stable sort keeps their fetched order.
                IMDraftSortType.AtoZ -> {
                    val collator: Collator = Collator.getInstance(Locale.ROOT)
                    collator.strength = Collator.PRIMARY
                    resultDraftList.sortWith(compareBy(collator) { chatInfoRepository.getSessionDisplayName(it.sessionId) })
                }

                IMDraftSortType.ZtoA -> {
                    val collator: Collator = Collator.getInstance(Locale.ROOT)
                    collator.strength = Collator.PRIMARY
                    // Arguments are swapped to reverse the AtoZ order with the same collator.
                    resultDraftList.sortWith(Comparator { l, r -> collator.compare(chatInfoRepository.getSessionDisplayName(r.sessionId), chatInfoRepository.getSessionDisplayName(l.sessionId)) })
                }

                else -> {
                    if (resultDraftList.size > 1) {
                        resultDraftList.sortByDescending { it.serverTime }
                    }
                }
            }
            // A copy is posted so later changes to the local list do not reach observers; a null
            // fetch only clears loading.
            draftsListLiveData.postValue(resultDraftList.toList())
            emptyStateLiveData.postValue(resultDraftList.isEmpty())
            loadingLiveData.postValue(false)
        } ?: loadingLiveData.postValue(false)
    }

    /**
     * Unregisters each listener added in init and cancels any pending sync batch.
     */
    override fun onCleared() {
        super.onCleared()
        syncJob?.cancel()
        sharedSpacesRepository.removeCallback(sharedSpaceCallback)
        DraftMessageMgrUI.getInstance()?.removeListener(syncListener)
        chatInfoRepository.removeListener(messengerUIListener)
        viewModelScope.cancel()
    }

    /**
     * After requesting deletion, polls the count every 300 ms until it reaches zero or stops
     * changing. Example: counts 10, 4, 1, 1 stop at the second 1 after three waits, about 900 ms.
     */
    fun requestToDeleteAll() = viewModelScope.launch {
        loadingLiveData.postValue(true)
        draftsRepository.deleteAllDrafts()

        var lastCheckCount = draftsRepository.countDrafts(null)
        delay(DELAY_LOADING)

        do {
            val count = draftsRepository.countDrafts(null)
            if (count == 0) {
                break
            }
            if (lastCheckCount == count) {
                break
            }
            lastCheckCount = count
            delay(DELAY_LOADING)
        } while (true)

        loadingLiveData.postValue(false)
        // Other listeners are told to refresh before this screen reloads its own list.
        EventBus.getInstance().post(RefreshDraftsEvent())
        loadDraftsList()
    }

    /**
     * Flags for the edit and schedule menu entries, plus the draft info and anchor view passed
     * through unchanged.
     */
    data class ContextMenuModel(val draftEnabled: Boolean, val scheduleEnabled: Boolean, val draftItemInfo: ZMsgProtos.DraftItemInfo?, val anchorView: View?)

    /**
     * Error kinds posted to errorTypeLiveData by requestToEdit.
     */
    enum class DraftsErrorType {
        NoSession,
        NoThread,
        NoSessionToEdit,
        NoThreadToEdit,
        Archived
    }
}
