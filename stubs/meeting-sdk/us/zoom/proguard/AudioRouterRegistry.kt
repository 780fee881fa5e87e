// Stands in for a missing part of the meeting SDK: the audio router of each business, made on first ask.
package us.zoom.proguard

import us.zoom.corekit.audiorouter.helper.AUDIO_BUSINESS_ID

object AudioRouterRegistry {
    private val routers = HashMap<AUDIO_BUSINESS_ID, AudioRouter>()

    @Synchronized
    fun getRouter(id: AUDIO_BUSINESS_ID): AudioRouter? = routers.getOrPut(id) { AudioRouter() }
}
