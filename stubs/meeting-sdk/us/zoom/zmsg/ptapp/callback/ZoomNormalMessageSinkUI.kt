// Stands in for a missing part of the meeting SDK: the engine's message-sending callback hub; it keeps the listeners; without the engine nothing reports to them.
package us.zoom.zmsg.ptapp.callback

class ZoomNormalMessageSinkUI {
    interface IZoomNormalMessageSinkUIListener {
        fun NotifySendMessageForCMCResult(xmppCode: Int, sessionId: String, messageId: String)
    }

    open class SimpleZoomNormalMessageSinkUIListener : IZoomNormalMessageSinkUIListener {
        override fun NotifySendMessageForCMCResult(xmppCode: Int, sessionId: String, messageId: String) {}
    }

    private val listeners = mutableListOf<IZoomNormalMessageSinkUIListener>()
    fun addListener(l: IZoomNormalMessageSinkUIListener?) { if (l != null && l !in listeners) listeners.add(l) }
    fun removeListener(l: IZoomNormalMessageSinkUIListener?) { listeners.remove(l) }
}
