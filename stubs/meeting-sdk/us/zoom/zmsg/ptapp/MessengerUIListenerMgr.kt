// Stands in for a missing part of the meeting SDK: the hub that keeps the messenger's listeners and passes on the engine's events.
package us.zoom.zmsg.ptapp

class MessengerUIListenerMgr {
    private val listeners = mutableListOf<IZoomMessengerUIListener>()

    fun addListener(l: IZoomMessengerUIListener?) { if (l != null && l !in listeners) listeners.add(l) }
    fun removeListener(l: IZoomMessengerUIListener?) { listeners.remove(l) }

    fun onGroupAction(actionType: Int, groupAction: us.zoom.zmsg.model.GroupAction?, fromJid: String?, inst: us.zoom.proguard.IMessengerInst?) =
        listeners.toList().filterIsInstance<SimpleZoomMessengerUIListener>().forEach { it.onGroupAction(actionType, groupAction, fromJid, inst) }
}
