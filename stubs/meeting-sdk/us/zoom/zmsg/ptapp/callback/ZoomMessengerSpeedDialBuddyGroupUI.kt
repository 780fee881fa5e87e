// Stands in for a missing part of the meeting SDK: the messenger engine's speed-dial event sink, keeping its listeners.
package us.zoom.zmsg.ptapp.callback

import com.belrozo.videobox.ptapp.PTAppProtos
import us.zoom.zimmsg.module.IMModule
import java.util.concurrent.CopyOnWriteArrayList

class ZoomMessengerSpeedDialBuddyGroupUI(val module: IMModule) {
    interface ZoomMessengerSpeedDialBuddyGroupUICallback {
        fun Notify_RequestSpeedDialContactsDone(contactList: PTAppProtos.UCSDialContactListProto?, reqId: String, result: Boolean)

        fun Notify_SyncSpeedDialContactsDone(reqId: String, result: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<ZoomMessengerSpeedDialBuddyGroupUICallback>()

    fun addListener(listener: ZoomMessengerSpeedDialBuddyGroupUICallback) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ZoomMessengerSpeedDialBuddyGroupUICallback) {
        listeners.remove(listener)
    }
}
