// Stands in for a missing part of the meeting SDK: the messenger engine's speed-dial list (no engine: requests go nowhere).
package us.zoom.zmsg.ptapp.trigger

import com.belrozo.videobox.ptapp.PTAppProtos
import us.zoom.zmsg.ptapp.callback.ZoomMessengerSpeedDialBuddyGroupUI

class ZoomMessengerSpeedDialBuddyGroup {
    fun addUISink(sink: ZoomMessengerSpeedDialBuddyGroupUI) {}

    fun removeUISink(sink: ZoomMessengerSpeedDialBuddyGroupUI) {}

    fun requestSpeedDialContacts() {}

    fun syncSpeedDialContacts(contactList: PTAppProtos.UCSDialContactListProto) {}
}
