// Stands in for a missing part of the meeting SDK: its on-demand modules and audio modes. Every module ships inside
// this app, so a load completes at once; the audio engine's modes are absent.
package us.zoom.proguard

import us.zoom.ondemand.model.DeliveryMode

object DynamicFeatureHelper {
    private val loaded = mutableSetOf<String>()

    @JvmStatic fun loadModule(silent: Boolean, name: String, mode: DeliveryMode, onLoaded: () -> Unit) {
        loaded.add(name)
        onLoaded()
    }

    @JvmStatic fun onModuleLoaded() {}

    @JvmStatic fun unloadModule() = loaded.clear()

    @JvmStatic fun isReady() = true

    // Meeting status messages may always be prompted; no other prompt competes here.
    @JvmStatic fun canPromptMeetingStatusMsgs() = true

    @JvmStatic fun getCurrentAudioMode() = 0

    @JvmStatic fun isPersonalizedAudioIsolationSupported() = false
}
