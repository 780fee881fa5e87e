// Stands in for a missing part of the meeting SDK: the engine's feature switches (the switch that keeps the host's unmute-video request quiet, and the build's configuration); all off without it.
package us.zoom.proguard

object FeatureFlags {
    fun isEnabled(): Boolean = false

    class Config {
        fun isGooglePlayPushRequired(): Boolean = false
    }

    private val config = Config()

    @JvmStatic fun getConfig(): Config = config
}
