// Stands in for a missing part of the meeting SDK: the switch of the home tabs' shared layout (off without the engine).
package us.zoom.proguard

object ShareFeatureFlags {
    @JvmStatic fun isEnabled(): Boolean = false
    val isWebpEnabled: Boolean = false
    // Without the engine's policy no feature is restricted.
    @JvmStatic fun isRestricted(): Boolean = false
}
