/*
 * Serves the scheduled-messages screen: it loads every scheduled draft, sorts it by the chosen
 * sort type and posts the list through LiveData, then runs single actions on one draft by its ID.
 * Those actions are open, send now, cancel, delete, load for copying and building a context menu.
 * Each action launches a coroutine in viewModelScope, sets the shared loading flag around its
 * repository calls, and ends by posting a result, a navigation target or an error event. The list
 * reloads when the sort type changes, when certain draft-sync callbacks arrive, and when the
 * messenger reports that the group list is ready or the session list changed. Listeners are
 * registered in init and removed in onCleared.
 */
package us.zoom.zimmsg.teamchat.drafts.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.IMProtos.ReducedGroupCallBackInfo
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftCallbackInfo
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.MutableLiveEvent
import us.zoom.proguard.ObservableState
import us.zoom.proguard.ScheduledMessageRepository
import us.zoom.proguard.SessionInfo
import us.zoom.proguard.SharedSpacesRepository
import us.zoom.proguard.StringUtils
import us.zoom.zimmsg.teamchat.drafts.model.IMScheduleSortType
import us.zoom.zimmsg.teamchat.drafts.viewmodel.IMDraftsViewModel.DraftsErrorType
import us.zoom.zmsg.ptapp.IZoomMessengerUIListener
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener
import us.zoom.zmsg.ptapp.callback.DraftMessageMgrUI

class IMScheduleViewModel(

    private val scheduledMessageRepository: ScheduledMessageRepository,
    private val draftsRepository: DraftsRepository,
    private val chatInfoRepository: ChatInfoRepository,
    private val sharedSpacesRepository: SharedSpacesRepository)
: ViewModel()
{
    /**
     * The one loading flag shared by every action; loadScheduledMessages reads its current value
     * to decide whether to run silently.
     */
    private val loadingState: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val loading: LiveData<Boolean?> = loadingState

    /**
     * Read through its value by loadScheduledMessages; a null value falls through to the default
     * order.
     */
    val sortType = MutableLiveEvent<IMScheduleSortType>()

    /**
     * Holds session ID, thread ID and draft ID, in that order, as built by openSchedule.
     */
    private val navigateState: MutableLiveData<Triple<String, String, String>?> = MutableLiveData<Triple<String, String, String>?>()
    val navigate: LiveData<Triple<String, String, String>?> = navigateState

    /**
     * True when the last load produced no items.
     */
    private val emptyState: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val empty: LiveData<Boolean?> = emptyState

    /**
     * sent and cancelled are only ever set to true here, after the two-second wait in sendNow or
     * cancelSchedule.
     */
    private val sentState: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val sent: LiveData<Boolean?> = sentState
    private val idleState: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val idle: LiveData<Boolean?> = idleState
    private val cancelState: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()
    val cancelled: LiveData<Boolean?> = cancelState
    /**
     * Filled by loadMessageToCopy with whatever the repository returns for the draft ID.
     */
    private val draftInfoState: MutableLiveData<DraftItemInfo?> = MutableLiveData<DraftItemInfo?>()
    val draftInfo: LiveData<DraftItemInfo?> = draftInfoState


    val contextMenu: MutableLiveEvent<ContextMenuModel?> = MutableLiveEvent<ContextMenuModel?>()

    val errorType: MutableLiveEvent<DraftsErrorType> = MutableLiveEvent()

    /**
     * A sorted read-only copy posted by loadScheduledMessages; it is separate from
     * scheduledMessages.
     */
    private val messageListState: MutableLiveData<List<DraftItem>?> = MutableLiveData<List<DraftItem>?>()
    val messageList: LiveData<List<DraftItem>?> = messageListState
    /**
     * Fed only by updateUIBySharedSpace with the messages of a single shared space.
     */
    private val scheduledMessagesState = ObservableState<List<DraftItem>?>()
    val scheduledMessages: LiveData<List<DraftItem>?> = scheduledMessagesState

    /**
     * Carries the group ID from On_DestroyGroup.
     */
    private val sharedSpaceIdEvent = MutableLiveEvent<String>()
    val sharedSpaceId: LiveData<String> = sharedSpaceIdEvent

    /**
     * Created at construction and handed back to the repository in onCleared.
     */
    private val sharedSpacesCallback = sharedSpacesRepository.createCallback()

    private val draftMessageListener =
        object : DraftMessageMgrUI.DraftMessageMgrUIListener() {
            override fun onSyncDraft(info: DraftCallbackInfo?, sessionId: String?, threadId: String?) {
                // A null info is ignored.
                info?.let {
                    when (it.draftCallbackType) {
                        // Callback types 6 through 10 reload the whole list; every other type is
                        // ignored.
                        6,
                        7,
                        8,
                        9,
                        10 -> {
                            loadScheduledMessages()
                        }

                        else -> {

                        }
                    }
                }
            }

        }



    /**
     * A destroyed group posts its group ID; a ready group list or an updated session list reloads
     * the scheduled messages.
     */
    private val zoomMessengerListener: IZoomMessengerUIListener = object: SimpleZoomMessengerUIListener() {
        override fun On_DestroyGroup(info: ReducedGroupCallBackInfo) {
            emitSharedSpaceId(info.groupID)
        }

        override fun notify_GroupListReady() {
            loadScheduledMessages()
        }

        override fun onNotify_ChatSessionListUpdate() {
            loadScheduledMessages()
        }
    }

    /**
     * The draft listener is added first, then space-ID collection starts, then the messenger
     * listener is added; onCleared undoes all three.
     */
    init {
        DraftMessageMgrUI.getInstance()?.addListener(draftMessageListener)
        viewModelScope.launch {
            // Collection runs for the life of viewModelScope, and each emitted ID launches its own
            // job.
            sharedSpacesRepository.getSpaceIdFlow().collect {
                updateUIBySharedSpace(it)
            }
        }

        chatInfoRepository.addListener(zoomMessengerListener)
    }

    private fun emitSharedSpaceId(sessionId: String?) {
        sessionId?.let {
            sharedSpaceIdEvent.postValue(it)
        }
    }

    /**
     * Leaves scheduledMessages untouched for an empty ID, an unknown space, or a null or empty
     * message list, so the last posted value stays in place.
     */
    private fun updateUIBySharedSpace(sharedSpaceId: String): Job {
        return viewModelScope.launch {
            if (StringUtils.isEmpty(sharedSpaceId)) return@launch
            val spaceInfo = sharedSpacesRepository.getSharedSpaceInfo(sharedSpaceId)
            spaceInfo?.let {
                val msgs = scheduledMessageRepository.getScheduledMessages(it.sharedSpaceId)
                msgs?.let {
                    if (it.isEmpty()) return@launch
                    scheduledMessagesState.postValue(msgs)
                }

            }
        }


    }

    /**
     * Load message info and get ready to edit/copy message
     */
    fun loadMessageToCopy(draftId: String) : Job {
        // The loading flag is set before the fetch and cleared after it, whether or not a draft
        // was found.
        return viewModelScope.launch {
            loadingState.postValue(true)
            val draftInfo = scheduledMessageRepository.getScheduledMessage(draftId)
            draftInfoState.postValue(draftInfo)
            loadingState.postValue(false)
        }

    }

    /**
     * Step to done Open Message
     * 1. Load DraftItemInfo from repository
     * 2. Ask mmr for session/thread info
     * 3. Ask mmr if session/thread available, else error
     * 4. Post navigation
     */
    fun openSchedule(draftId: String) : Job {
        return viewModelScope.launch {
            val itemToNavigate : Triple<String, String, String>
            loadingState.postValue(true)

            // The draft is marked inactive before any check, so it stays inactive even when a
            // later step refuses to open it.
            draftsRepository.setDraftActive(draftId, false)

            val draftItem = scheduledMessageRepository.getScheduledMessage(draftId)

            // A missing draft only clears loading; no error event is posted.
            if(draftItem == null) {
                loadingState.postValue(false)
                return@launch
            }

            //session/thread info
            val sessionInfo: SessionInfo?
            sessionInfo = chatInfoRepository.getSessionInfo(draftItem.sessionId)
            // Thread drafts need thread access and session drafts need group access, otherwise
            // NoThread is raised. When sessionInfo is null this check is skipped and only the
            // repository checks below decide.
            if(sessionInfo != null) {
                if(
                    (!draftItem.threadId.isNullOrEmpty() && !sessionInfo.hasThreadAccess()) ||
                    (draftItem.threadId.isNullOrEmpty() && !sessionInfo.hasGroupAccess())
                ) {
                    errorType.postValue(DraftsErrorType.NoThread)
                    loadingState.postValue(false)
                    return@launch
                }
            }

            // A second check through draftsRepository follows: session access for a draft with no
            // thread, thread access at the thread's server time for a draft with a thread.
            if(StringUtils.isEmpty(draftItem.threadId)) {
                if(!draftsRepository.hasSessionAccess(draftItem.sessionId)) {
                    errorType.postValue(DraftsErrorType.NoSessionToEdit)
                    loadingState.postValue(false)
                    return@launch
                }
            } else {
                if(!draftsRepository.hasThreadAccess(draftItem.sessionId, draftItem.threadId, draftItem.threadServerTime)) {
                    errorType.postValue(DraftsErrorType.NoThreadToEdit)
                    loadingState.postValue(false)
                    return@launch
                }
            }

            // Navigation needs a session that is both valid and not archived; an invalid session
            // also reports Archived.
            if(!chatInfoRepository.isSessionArchived(draftItem.sessionId)
                && chatInfoRepository.isSessionValid(draftItem.sessionId)) {
                itemToNavigate = Triple(draftItem.sessionId, draftItem.threadId, draftItem.draftId)
                navigateState.postValue(itemToNavigate)
                loadingState.postValue(false)
            } else {
                errorType.postValue(DraftsErrorType.Archived)
                loadingState.postValue(false)
            }
        }
    }

    fun sendNow(draftId: String) : Job {
        return viewModelScope.launch {


            loadingState.postValue(true)
            val di = scheduledMessageRepository.getScheduledMessage(draftId) ?: run {
                loadingState.postValue(false)
                return@launch
            }

            // The draft is rebuilt with a scheduled time one second from now, so a current time of
            // 1_000_000 becomes 1_001_000, and it is marked inactive.
            val df = ZMsgProtos.DraftItemInfo.newBuilder(di)
                .setScheduledTime(System.currentTimeMillis()+1000)
                .setActiveDraft(false)
                .build()
            scheduledMessageRepository.updateScheduledMessage(df)
            // sent is posted after a fixed two-second wait, and no result is read back from the
            // update.
            delay(2000)
            loadingState.postValue(false)
            sentState.postValue(true)
        }

    }

    /**
     * Same flow as sendNow: the cancel is followed by a fixed two-second wait, then cancelled is
     * set to true.
     */
    fun cancelSchedule(draftId: String) : Job {
        return viewModelScope.launch {

            loadingState.postValue(true)

            scheduledMessageRepository.cancelScheduledMessage(draftId)

            delay(2000)

            loadingState.postValue(false)
            cancelState.postValue(true)
        }

    }

    /**
     * Posts no completion event; only the loading flag changes.
     */
    fun deleteSchedule(draftId: String) : Job {
        return viewModelScope.launch {

            loadingState.postValue(true)
            scheduledMessageRepository.deleteScheduledMessage(draftId)
            loadingState.postValue(false)
        }

    }

    /**
     * The new type is posted first and the reload reads it afterwards, after its one-second delay.
     */
    fun setSortType(sortType: IMScheduleSortType) {
        this.sortType.postValue(sortType)
        loadScheduledMessages()
    }

    /**
     * draftEnabled is false for an invalid or archived session, comes from the async thread-access
     * result for thread drafts, and is true otherwise. isCanChat uses the same access rule as
     * openSchedule, except that a null session gives false.
     */
    fun openContextMenu(draftId: String, anchorView: View) : Job {
        return viewModelScope.launch {

            // A missing draft posts no menu.
            val df = scheduledMessageRepository.getScheduledMessage(draftId)?:return@launch
            val session = chatInfoRepository.getSessionInfo(df.sessionId)
            val chatAllowed = ((!df.threadId.isNullOrEmpty() && session != null && session.hasThreadAccess()) || (df.threadId.isNullOrEmpty() && session != null && session.hasGroupAccess()))
            if(!chatInfoRepository.isSessionValid(df.sessionId) || chatInfoRepository.isSessionArchived(df.sessionId)) {
                contextMenu.postValue(ContextMenuModel(false, df, anchorView, chatAllowed))
                return@launch
            }

            if (!StringUtils.isEmpty(df.threadId)) {
                // The menu is posted later from the callback, and a null verified value counts as
                // false; the coroutine returns without waiting for it.
                chatInfoRepository.checkThreadAccess(df.sessionId, df.threadId, df.threadServerTime) { verified, _ ->
                    contextMenu.postValue(ContextMenuModel(verified == true, df, anchorView, chatAllowed))
                }
                return@launch
            }

            contextMenu.postValue(ContextMenuModel(true, df, anchorView, chatAllowed))
        }

    }

    /**
     * Built only by openContextMenu; draftEnabled and isCanChat are decided separately, as
     * described there.
     */
    data class ContextMenuModel(
        val draftEnabled: Boolean,
        val draftItemInfo: DraftItemInfo?,
        val anchorView : View?,
        val isCanChat: Boolean = true
    )

    fun loadScheduledMessages() : Job {
        return viewModelScope.launch {
            // If loading is already true, for example while sendNow is running, this reload
            // neither sets nor clears it and leaves the flag to the action that owns it.
            val silentLoading = loadingState.value ?: false
            if (!silentLoading) {
                loadingState.postValue(true)
            }
            delay(1000)
            // A null result ends the load without posting anything; an empty list goes on and
            // posts empty = true.
            val items = scheduledMessageRepository.getScheduledMessages(null) ?: run {
                if (!silentLoading) {
                    loadingState.postValue(false)
                }
                return@launch
            }
            val result = mutableListOf<DraftItem>()
            items.forEach {
                result.add(it)
                // A thread-access check runs for every thread draft with a null callback, so its
                // result is not used in this method.
                if (!StringUtils.isEmpty(it.threadId)) {
                    //fetch state from mmr
                    chatInfoRepository.checkThreadAccess(
                        it.sessionId,
                        it.threadId,
                        it.threadServerTime,
                        null
                    )
                }
            }
            // Time-based orders skip sorting for zero or one item; a null sort type uses
            // DefaultOrderComparator, which gives the same order as FirstToSend.
            when (sortType.value) {
                IMScheduleSortType.FirstToSend -> {
                    if (result.size > 1) result.sortWith(FirstToSendComparator())
                }

                IMScheduleSortType.LastToSend -> {
                    if (result.size > 1) result.sortWith(LastToSendComparator())
                }

                IMScheduleSortType.AtoZ -> {
                    // At PRIMARY strength, case and accent differences are ignored, so "Émile" and
                    // "emile" compare equal and keep their input order because sortWith is stable.
                    // The display name is looked up again on every comparison.
                    val newC = Collator.getInstance(Locale.ROOT)
                    newC.strength = Collator.PRIMARY
                    result.sortWith { o1, o2 ->
                        newC.compare(
                            chatInfoRepository.getSessionDisplayName(o1.sessionId),
                            chatInfoRepository.getSessionDisplayName(o2.sessionId)
                        )
                    }
                }

                // Same collator as AtoZ, with the arguments swapped to reverse the order.
                IMScheduleSortType.ZtoA -> {
                    val newC = Collator.getInstance(Locale.ROOT)
                    newC.strength = Collator.PRIMARY
                    result.sortWith { o1, o2 ->
                        newC.compare(
                            chatInfoRepository.getSessionDisplayName(o2.sessionId),
                            chatInfoRepository.getSessionDisplayName(o1.sessionId)
                        )
                    }
                }

                else -> {
                    if (result.size > 1) result.sortWith(DefaultOrderComparator())
                }
            }
            messageListState.postValue(result.toList())
            emptyState.postValue(result.isEmpty())

            if (!silentLoading) {
                loadingState.postValue(false)
            }
        }
    }

/**
 * Removes the draft listener, the shared-space callback and the messenger listener, then cancels
 * every coroutine still running in viewModelScope.
 */
override fun onCleared() {
    super.onCleared()
    DraftMessageMgrUI.getInstance()?.removeListener(draftMessageListener)
    sharedSpacesRepository.removeCallback(sharedSpacesCallback)
    chatInfoRepository.removeListener(zoomMessengerListener)
    viewModelScope.cancel()
}

}
