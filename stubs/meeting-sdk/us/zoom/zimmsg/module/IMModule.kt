// Stands in for a missing part of the meeting SDK: the messenger module of the engine, which is absent here.
package us.zoom.zimmsg.module

import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

class IMModule private constructor() {
    // Null: there is no messenger without the engine.
    fun getZoomMessenger(): ZoomMessenger? = null

    companion object {
        private val instance = IMModule()

        @JvmStatic fun getInstance(): IMModule = instance
    }
}
