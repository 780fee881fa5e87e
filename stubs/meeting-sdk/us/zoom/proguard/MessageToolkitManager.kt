// Stands in for a missing part of the meeting SDK: the offline sender of notification actions: it queues replies and reactions on the message operation queue and reports each outcome to the caller's callbacks.
package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.notification.impl.MessageOperationManager
import com.belrozo.videobox.notification.model.MsgEmojiReactionIQ
import us.zoom.android.network.exception.NetworkException

object MessageToolkitManager {
    class Response(val code: String, val messageId: String, val msg: String?, val reason: String?, val errorCode: Int)

    class Result(val isSuccess: Boolean, val response: Response)

    class Callbacks {
        internal var result: ((Result) -> Unit)? = null
        internal var error: ((NetworkException) -> Unit)? = null
        internal var start: (() -> Unit)? = null

        fun onResult(block: (Result) -> Unit) { result = block }
        fun onError(block: (NetworkException) -> Unit) { error = block }
        fun onStart(block: () -> Unit) { start = block }
    }

    private var startedUp = false

    fun init(context: Context) {
        startedUp = true
    }

    fun isStartedUp(): Boolean = startedUp

    // An HTTP failure goes to onError; any other outcome, the client's own failures included, to onResult.
    private fun deliver(callbacks: Callbacks, httpCode: Int, code: String, response: Response) {
        if (httpCode > 0) {
            callbacks.error?.invoke(NetworkException.BusinessError(response.msg, httpCode, null))
        } else {
            callbacks.result?.invoke(Result(!code.startsWith("-"), response))
        }
    }

    fun sendOfflineMessage(param: OfflineMessageParam, context: Context, block: Callbacks.() -> Unit) {
        val callbacks = Callbacks().apply(block)
        callbacks.start?.invoke()
        MessageOperationManager.sendOfflineMsg(param.toIQ(), context, MessageOperationManager.MessagePriority.NORMAL) { outcome ->
            if (outcome is MessageResult) {
                deliver(callbacks, outcome.httpCode, outcome.resultCode, Response(outcome.resultCode, outcome.msgId, outcome.msg, outcome.reason, outcome.errorCode))
            }
        }
    }

    fun sendEmojiReaction(iq: MsgEmojiReactionIQ, context: Context, block: Callbacks.() -> Unit) {
        val callbacks = Callbacks().apply(block)
        callbacks.start?.invoke()
        MessageOperationManager.opReaction(iq, context, MessageOperationManager.MessagePriority.NORMAL) { outcome ->
            if (outcome is EmojiResult) {
                deliver(callbacks, outcome.httpCode, outcome.resultCode, Response(outcome.resultCode, iq.msgId, outcome.msg, outcome.reason, 0))
            }
        }
    }
}
