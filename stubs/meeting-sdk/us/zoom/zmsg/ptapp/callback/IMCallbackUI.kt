// Stands in for a missing part of the meeting SDK: the messenger engine's callbacks to the screens (a directory search's answer).
package us.zoom.zmsg.ptapp.callback

import us.zoom.proguard.IListener
import us.zoom.proguard.ListenerList

class IMCallbackUI {
    interface IIMCallbackUIListener : IListener {
        fun Indicate_SearchContactFromAsyncResponse(reqID: String?, result: Int, resultJids: List<String>?)
    }

    open class SimpleIMCallbackUIListener : IIMCallbackUIListener {
        override fun Indicate_SearchContactFromAsyncResponse(reqID: String?, result: Int, resultJids: List<String>?) {}
    }

    private val listeners = ListenerList()

    fun addListener(listener: IIMCallbackUIListener?) = listeners.add(listener)

    fun removeListener(listener: IIMCallbackUIListener?) = listeners.remove(listener)

    // The engine's answer to a contact search, passed to every listener.
    fun Indicate_SearchContactFromAsyncResponse(reqID: String?, result: Int, resultJids: List<String>?) {
        listeners.getAll().forEach { (it as IIMCallbackUIListener).Indicate_SearchContactFromAsyncResponse(reqID, result, resultJids) }
    }
}
