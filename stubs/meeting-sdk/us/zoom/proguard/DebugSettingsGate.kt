// Stands in for a missing part of the meeting SDK: the gate of its debug settings, closed outside the SDK's debug builds.
package us.zoom.proguard

object DebugSettingsGate {
    @JvmStatic fun isDebugEnabled() = false
}
