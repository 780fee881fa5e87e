// Stands in for a missing part of the meeting SDK: the chat message-sending pipeline's call, request, response and callback.
package us.zoom.proguard

import androidx.lifecycle.LifecycleOwner

interface MsgSendCall

interface MsgSendCallWithCallback : MsgSendCall {
    val callback: MsgSendCallback?
}

class MsgSendRequest(val lifecycleOwner: LifecycleOwner, val sessionId: String?)

data class MsgSendResponse(val sessionId: String?, val messageId: String? = null, val code: Int = 0)

interface MsgSendCallback {
    fun onResponse(call: MsgSendCall, response: MsgSendResponse, request: MsgSendRequest)
    fun onFailure(call: MsgSendCall, code: Int)

    companion object {
        // Used when a call brings no callback of its own: it only logs.
        @JvmField
        val DEFAULT: MsgSendCallback = object : MsgSendCallback {
            override fun onResponse(call: MsgSendCall, response: MsgSendResponse, request: MsgSendRequest) =
                ZmLog.info("MsgSendCallback", "response code=" + response.code)
            override fun onFailure(call: MsgSendCall, code: Int) = ZmLog.info("MsgSendCallback", "failure code=")
        }
    }
}
