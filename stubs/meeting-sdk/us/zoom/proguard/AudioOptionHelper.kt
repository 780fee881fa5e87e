// Stands in for a missing part of the meeting SDK: whether the audio engine supports original sound.
package us.zoom.proguard

object AudioOptionHelper {
    @JvmStatic fun isOriginalSoundSupported() = false
}
