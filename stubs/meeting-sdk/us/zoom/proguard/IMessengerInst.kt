// Stands in for a missing part of the meeting SDK: the messenger instance (also called MessengerInst) that hands out the engine's messenger and its callback hubs.
package us.zoom.proguard

import us.zoom.zmsg.ptapp.MessengerUIListenerMgr
import us.zoom.zmsg.ptapp.callback.ZoomGroupInvitationUI
import us.zoom.zmsg.ptapp.callback.ZoomMessengerGroupUI
import us.zoom.zmsg.ptapp.callback.ZoomMessengerUI
import us.zoom.zmsg.ptapp.callback.ZoomNormalMessageSinkUI
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

// The engine is absent: there is no signed-in messenger, but the callback hubs exist and keep listeners.
open class IMessengerInst {
    private val messengerUI = ZoomMessengerUI()
    private val groupInvitationUI = ZoomGroupInvitationUI()
    private val messengerGroupUI = ZoomMessengerGroupUI()

    open val zoomMessenger: ZoomMessenger? get() = null
    open val messengerUIListenerMgr: MessengerUIListenerMgr = MessengerUIListenerMgr()
    open val zoomNormalMessageSinkUI: ZoomNormalMessageSinkUI = ZoomNormalMessageSinkUI()
    open fun getMessengerUI(): ZoomMessengerUI? = messengerUI
    open fun getZoomGroupInvitationUI(): ZoomGroupInvitationUI = groupInvitationUI
    open fun getZoomMessengerGroupUI(): ZoomMessengerGroupUI = messengerGroupUI
    open fun getEmojiHelper(): EmojiHelper? = EmojiHelper.getInstance()
}
