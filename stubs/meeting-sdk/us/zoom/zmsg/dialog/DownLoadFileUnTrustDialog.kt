// Stands in for a missing part of the meeting SDK: the question asked before a file from an untrusted source is downloaded (nothing opens it; its subclass supplies the messenger, navigation and chat options).
package us.zoom.zmsg.dialog

import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.uicommon.fragment.ZMDialogFragment

abstract class DownLoadFileUnTrustDialog : ZMDialogFragment() {
    abstract fun getMessengerInst(): IMessengerInst
    abstract fun getNavContext(): INavContext
    abstract fun getChatOption(): IChatOption
}
