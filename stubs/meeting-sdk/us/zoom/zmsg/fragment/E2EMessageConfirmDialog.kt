// Stands in for a missing part of the meeting SDK: the confirmation asked before a message goes to an end-to-end encrypted chat (nothing opens it; its subclass supplies the messenger, navigation and chat options).
package us.zoom.zmsg.fragment

import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.uicommon.fragment.ZMDialogFragment

abstract class E2EMessageConfirmDialog : ZMDialogFragment() {
    abstract fun getMessengerInst(): IMessengerInst
    abstract fun getNavContext(): INavContext
    abstract fun getChatOption(): IChatOption
}
