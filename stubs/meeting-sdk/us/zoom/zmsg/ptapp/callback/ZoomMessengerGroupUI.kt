// Stands in for a missing part of the meeting SDK: the engine's group-action callback hub; it keeps the listeners; without the engine nothing reports to them.
package us.zoom.zmsg.ptapp.callback

import us.zoom.zmsg.model.GroupAction

class ZoomMessengerGroupUI {
    fun interface IZoomMessengerGroupUIListener {
        fun onGroupAction(groupAction: GroupAction, reqId: String?)
    }

    private val listeners = mutableListOf<IZoomMessengerGroupUIListener>()
    fun addListener(l: IZoomMessengerGroupUIListener) { if (l !in listeners) listeners.add(l) }
    fun removeListener(l: IZoomMessengerGroupUIListener) { listeners.remove(l) }
}
