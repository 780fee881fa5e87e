// Stands in for a missing part of the meeting SDK: an app-access notice with what it shows: an app's request for access to
// the meeting (to the host), or the host's answer (to the app's user).
package us.zoom.proguard

import java.io.Serializable
import landavio.model.NoticeType

sealed class NoticeUiType(val noticeType: NoticeType) {
    data class SendRequestConfig(val appId: String, val appName: String, val ownerIndex: Long) : Serializable

    data class ReceiveResponseConfig(val appId: String, val appName: String, val approved: Boolean) : Serializable

    class SendRequestType(val config: SendRequestConfig) : NoticeUiType(NoticeType.NOTICE_SEND_REQUEST)

    class ReceiveResponseType(val config: ReceiveResponseConfig) : NoticeUiType(NoticeType.NOTICE_RECEIVE_RESP)
}
