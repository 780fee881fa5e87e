// Stands in for a missing part of the meeting SDK: whether the meeting shares all screens at once; the engine decides.
package us.zoom.proguard

object ShareSettings {
    @JvmStatic fun isInEnhanceMultiShareMode() = false
    @JvmStatic fun isFocusModeOn() = false
}
