// Stands in for a missing part of the meeting SDK: the build's feature configuration (no flag is on).
package us.zoom.proguard

object FeatureFlags {
    class Config {
        fun isGooglePlayPushRequired(): Boolean = false
    }

    private val config = Config()

    @JvmStatic fun getConfig(): Config = config
}
