// Stands in for a missing part of the meeting SDK: hands out the team chat's messenger, which the absent engine does not have.
package us.zoom.proguard

import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

object MessengerProvider {
    @JvmStatic fun getContext(): android.content.Context = AppContextProvider.getContext()

    @JvmStatic fun getZoomMessenger(): ZoomMessenger? = IMModule.getInstance().getZoomMessenger()

    @JvmStatic fun getMessenger(): ZoomMessenger? = getZoomMessenger()
}
