// Stands in for a missing part of the meeting SDK: sends replies and reactions through the messenger engine, which is absent: nothing is sent.
package com.belrozo.videobox.notification.impl

import us.zoom.proguard.ISendMessageCallback
import us.zoom.proguard.ReactMessageParam
import us.zoom.proguard.SendMessageParam
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.chat.ISDKMessageOperationAPI

class SDKMessageOperationManager : ISDKMessageOperationAPI {
    override fun reactToMsg(param: ReactMessageParam): String? =
        if (IMModule.getInstance().zoomMessenger == null) null else ""

    override fun sendMessage(param: SendMessageParam, callback: ISendMessageCallback) {
        callback.onFailure()
    }
}
