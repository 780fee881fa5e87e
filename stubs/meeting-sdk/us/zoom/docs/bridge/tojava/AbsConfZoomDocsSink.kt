// Stands in for a missing part of the meeting SDK: the sink the meeting engine calls with docs events, and the pages and listeners it serves.
package us.zoom.docs.bridge.tojava

import androidx.lifecycle.ViewModelProvider
import us.zoom.proguard.ZoomDocsShareListener

abstract class AbsConfZoomDocsSink {
    abstract fun bind(key: Int, value: ViewModelProvider)
    abstract fun unbind(key: Int)
    abstract fun bindNotify(listener: ZoomDocsShareListener)
    abstract fun unbindNotify(listener: ZoomDocsShareListener)

    // Called by the engine.
    abstract fun onPostJsonMessage(jsonMsg: String, pageId: Int)
    abstract fun onNotifyEventWithBytes(eventType: Int, data: ByteArray)
    abstract fun onNotifyEventWithLong(eventType: Int, longValue: Long)
    abstract fun onNotifyEventWithString(eventType: Int, stringValue: String?)
    abstract fun onNotifyEventWithVoid(eventType: Int)
    abstract fun onRequestStartNewShare(jsCallId: String, reason: Int)
}
