// Stands in for a missing part of the meeting SDK: the body of an offline reply as the push server takes it: the text and the message it answers, as JSON.
package us.zoom.proguard

import com.google.gson.Gson

class OfflineMessageBody private constructor(val text: String) {
    companion object {
        @JvmStatic fun from(data: OfflineMsgIQ): OfflineMessageBody = OfflineMessageBody(
            Gson().toJson(
                linkedMapOf(
                    "msg" to data.body,
                    "clientMsgId" to data.clientMsgId,
                    "replyMsgId" to data.replyMsgId,
                    "replyTime" to data.replyTime,
                    "replyName" to data.replyName
                )
            )
        )
    }
}
