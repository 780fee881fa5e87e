// Stands in for a missing part of the meeting SDK: what sends replies and reactions from notifications.
package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.notification.impl.MessageOperationManager
import com.belrozo.videobox.notification.model.MsgEmojiReactionIQ

internal interface MessageSender {
    fun sendOfflineMsg(data: OfflineMsgIQ, context: Context, priority: MessageOperationManager.MessagePriority, callback: (Any) -> Unit)

    fun opReaction(data: MsgEmojiReactionIQ, context: Context, priority: MessageOperationManager.MessagePriority, callback: (Any) -> Unit)
}
