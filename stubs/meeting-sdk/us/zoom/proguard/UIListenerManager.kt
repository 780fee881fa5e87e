// Stands in for a missing part of the meeting SDK: where screens add the messenger listeners of the sidebar settings.
package us.zoom.proguard

import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.IZoomMessengerUIListener

class UIListenerManager private constructor() {
    fun addSidebarListener(listener: IZoomMessengerUIListener) = IMModule.getInstance().messengerUIListenerMgr.addListener(listener)

    fun removeSidebarListener(listener: IZoomMessengerUIListener) = IMModule.getInstance().messengerUIListenerMgr.removeListener(listener)

    companion object {
        private val instance = UIListenerManager()
        @JvmStatic fun getInstance(): UIListenerManager = instance
    }
}
