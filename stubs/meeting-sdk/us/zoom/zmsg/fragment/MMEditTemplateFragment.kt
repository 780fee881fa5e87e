// Stands in for a missing part of the meeting SDK: the chat screen that edits a message template, which each kind of chat binds to its options, messenger and navigation.
package us.zoom.zmsg.fragment

import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.uicommon.fragment.ZMFragment

abstract class MMEditTemplateFragment : ZMFragment() {
    abstract fun getMessengerInst(): IMessengerInst
    abstract fun getNavContext(): INavContext
    abstract fun getChatOption(): IChatOption
}
