// Stands in for a missing part of the meeting SDK: the warning shown before a chat link that looks unsafe is opened (nothing opens it; its subclass supplies the messenger, navigation and chat options).
package us.zoom.zmsg.view

import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.uicommon.fragment.ZMDialogFragment

abstract class ZMSuspiciousLinkAlertDialog : ZMDialogFragment() {
    abstract fun getMessengerInst(): IMessengerInst
    abstract fun getNavContext(): INavContext
    abstract fun getChatOption(): IChatOption
}
