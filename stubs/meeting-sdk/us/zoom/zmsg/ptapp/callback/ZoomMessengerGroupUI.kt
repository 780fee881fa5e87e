// Stands in for a missing part of the meeting SDK: the engine's group-action callback hub; it keeps the listeners and passes on what it is told.
package us.zoom.zmsg.ptapp.callback

import us.zoom.zmsg.model.GroupAction

class ZoomMessengerGroupUI {
    fun interface IZoomMessengerGroupUIListener {
        fun onGroupAction(groupAction: GroupAction, reqId: String?)
    }

    private val listeners = mutableListOf<IZoomMessengerGroupUIListener>()
    fun addListener(l: IZoomMessengerGroupUIListener) { if (l !in listeners) listeners.add(l) }
    fun removeListener(l: IZoomMessengerGroupUIListener) { listeners.remove(l) }
    fun notifyGroupAction(groupAction: GroupAction, reqId: String?) = listeners.toList().forEach { it.onGroupAction(groupAction, reqId) }
}
