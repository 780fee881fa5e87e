// Stands in for a missing part of the meeting SDK: the panels' feature switches; the settings switch is on.
package us.zoom.proguard

class FeatureConfig private constructor() {
    class Settings {
        fun isEnabled() = true
    }

    fun settings() = Settings()

    companion object {
        val instance = FeatureConfig()
    }
}
