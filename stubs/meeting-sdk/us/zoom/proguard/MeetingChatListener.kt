// Stands in for a missing part of the meeting SDK: the messenger's meeting-chat events that the meeting-chats tab hears.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos

interface MeetingChatListener {
    fun Notify_CMCMeetingListUpdated(response: IMProtos.CMCMeetingInfoListResponse)
    fun Notify_MeetingDataChanged()
    fun PMC_NotifyMeetingInfoChanged(groupID: String)
}
