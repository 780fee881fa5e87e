// Stands in for a missing part of the meeting SDK: the device check of portrait lighting; no device list restricts it.
package us.zoom.proguard

object PortraitLightingHelper {
    @JvmStatic fun isRestricted() = false
    @JvmStatic fun isAllowed() = true
}
