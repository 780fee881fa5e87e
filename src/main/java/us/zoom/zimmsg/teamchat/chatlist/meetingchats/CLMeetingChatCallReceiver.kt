/*
 * Tracks the newest meeting-list request and builds chat list items only from the response that
 * matches it. The owning fragment calls requestMeetingList with each new request id. That id is
 * kept as pending for five seconds. When Notify_CMCMeetingListUpdated later brings a response with
 * the same id, each session in it is turned into a ChatListItem and added to the data store
 * asynchronously. Meeting data changes are passed to observers through meetingChanges, and changes
 * to a single meeting refresh only that group's item.
 */
package us.zoom.zimmsg.teamchat.chatlist.meetingchats

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.belrozo.videobox.ptapp.IMProtos

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import us.zoom.proguard.BaseChatListCallReceiver
import us.zoom.proguard.CLMeetingChatState
import us.zoom.proguard.ChatListDataStore
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.ChatListItemFactory
import us.zoom.proguard.ChatListState
import us.zoom.proguard.MeetingChatListHelper
import us.zoom.proguard.MeetingChatListener
import us.zoom.proguard.ZmLog
import us.zoom.zmsg.ptapp.trigger.TopSidebarUICommonMgr
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

class CLMeetingChatCallReceiver(dataStore: ChatListDataStore) : BaseChatListCallReceiver(dataStore),
    MeetingChatListener {

    companion object {
        private const val TAG = "CLMeetingChatCallReceiver"
        /**
         * 5 * 1000L = 5000 ms is how long a request id stays pending before its response is no
         * longer accepted.
         */
        private const val DELAY_MS = 5 * 1000L
    }

    /**
     * Holds only the newest request id. Recording a new request replaces the older id, so a late
     * response to the older request is dropped.
     */
    private var requestId: String? = null

    /**
     * Uses postValue, so the value can be sent from any thread. If several posts come before the
     * main thread runs, observers may see only the last one.
     */
    private val mutableMeetingChanges = MutableLiveData<String>()
    val meetingChanges: LiveData<String> = mutableMeetingChanges

    private val chatStateDelegate by lazy {
        CLMeetingChatState(this)
    }

    override fun Notify_CMCMeetingListUpdated(response: IMProtos.CMCMeetingInfoListResponse) {
        val reqId = response.reqId
        // Stale or unrelated responses are ignored here, before any items are built.
        if (reqId != requestId) {
            ZmLog.info(TAG, "request id not match, expect: $requestId, received: $reqId")
            return
        }

        ZmLog.info(TAG, "Notify_CMCMeetingListUpdated reqId: $reqId, size: ${response.result.infoListCount}")
        // With no messenger, no item can be resolved, so the response is dropped without changing
        // the list.
        val zoomMessenger = getZoomMessenger() ?: return
        val topSidebarUICommonMgr = getListUICallback().getTopSidebarUICommonMgr()
        val newChatItems = ArrayList<ChatListItem>()
        MeetingChatListHelper.fillChatItems(
            response, zoomMessenger, newChatItems
        ) { sessionID ->
            createChatItem(zoomMessenger, topSidebarUICommonMgr, sessionID)
        }

        // Skips the async add when no session in the response produced an item.
        if (newChatItems.isNotEmpty()) {
            asyncAddChatItems(newChatItems)
        }
    }

    override fun Notify_MeetingDataChanged() {
        mutableMeetingChanges.postValue("Notify_MeetingDataChanged")
    }

    override fun PMC_NotifyMeetingInfoChanged(groupID: String) {
        asyncUpdateChatItem(groupID, true, false)
    }

    override fun getChatState(): ChatListState {
        return chatStateDelegate
    }

    /**
     * Must run before the matching response arrives. For example, request "A" at 0 s and then "B"
     * at 2 s: at 5 s A's timer sees "B" and leaves it alone, and at 7 s B's timer clears it.
     */
    fun requestMeetingList(reqID: String) {
        requestId = reqID

        // Forget the pending request id if no matching response arrives in time.
        this@CLMeetingChatCallReceiver.lifecycleScope.launch {
            delay(DELAY_MS)
            if (requestId == reqID) {
                requestId = null
            }
        }
    }

    /**
     * Returns null when the messenger has no session for the id, so no item is built for that
     * session.
     */
    private fun createChatItem(
        zoomMessenger: ZoomMessenger,
        topSidebarUICommonMgr: TopSidebarUICommonMgr,
        sessionID: String
    ) = zoomMessenger
        .getSessionById(sessionID)?.let { session ->
            ChatListItemFactory.create(zoomMessenger, session, topSidebarUICommonMgr, getChatContext(), 0)
        }

}
