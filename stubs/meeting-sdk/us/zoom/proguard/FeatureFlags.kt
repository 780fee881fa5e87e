// Stands in for a missing part of the meeting SDK: a feature switch of the engine that keeps the host's unmute-video request quiet; off without it.
package us.zoom.proguard

object FeatureFlags {
    fun isEnabled(): Boolean = false
}
