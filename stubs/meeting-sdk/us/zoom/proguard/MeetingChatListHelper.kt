// Stands in for a missing part of the meeting SDK: turns the messenger's meeting list into chat list rows.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

object MeetingChatListHelper {
    // One row a meeting whose session the messenger knows; meetings without a session add none.
    @JvmStatic
    fun fillChatItems(
        response: IMProtos.CMCMeetingInfoListResponse,
        zoomMessenger: ZoomMessenger,
        out: MutableList<ChatListItem>,
        createItem: (String) -> ChatListItem?
    ) {
        response.result.infoListList.mapNotNullTo(out) { info -> createItem(info.sessionId) }
    }

    // Ids of meeting list requests sent to the engine; the Meeting chats tab waits for the answer with the latest.
    private val meetingListRequests = kotlinx.coroutines.flow.MutableSharedFlow<String>(extraBufferCapacity = 4)

    @JvmStatic fun getMeetingListRequests(): kotlinx.coroutines.flow.SharedFlow<String> = meetingListRequests
}
