// Stands in for a missing part of the meeting SDK: the AI interpreter's build switches; dual mode is off.
package us.zoom.proguard

object AiInterpreterConfig {
    @JvmStatic fun isDualModeSupported(): Boolean = false
}
