// Stands in for a missing part of the meeting SDK: replies and reactions through the messenger engine.
package us.zoom.zmsg.chat

import us.zoom.proguard.ISendMessageCallback
import us.zoom.proguard.ReactMessageParam
import us.zoom.proguard.SendMessageParam

interface ISDKMessageOperationAPI {
    // The request id of the reaction; null or empty when it was not sent.
    fun reactToMsg(param: ReactMessageParam): String?

    fun sendMessage(param: SendMessageParam, callback: ISendMessageCallback)
}
