// Stands in for a missing part of the meeting SDK: hands out the meeting's audio router.
package us.zoom.proguard

import us.zoom.corekit.audiorouter.helper.AUDIO_BUSINESS_ID

class AudioRouteProvider private constructor() {
    fun getAudioRouter(): AudioRouter = AudioRouterRegistry.getRouter(AUDIO_BUSINESS_ID.ZOOM_MEETING)!!

    companion object {
        private val instance = AudioRouteProvider()

        @JvmStatic fun getInstance(): AudioRouteProvider = instance
    }
}
