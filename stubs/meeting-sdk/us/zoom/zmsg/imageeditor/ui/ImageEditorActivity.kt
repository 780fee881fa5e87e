// Stands in for a missing part of the meeting SDK: the chat image editor screen, which each kind of chat binds to its options, messenger and navigation.
package us.zoom.zmsg.imageeditor.ui

import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.uicommon.activity.ZMActivity

abstract class ImageEditorActivity : ZMActivity() {
    abstract fun getChatOption(): IChatOption
    abstract fun getMessengerInst(): IMessengerInst
    abstract fun getNavContext(): INavContext
}
