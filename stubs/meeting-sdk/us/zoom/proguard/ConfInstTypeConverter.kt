// Stands in for a missing part of the meeting SDK: the audio instance that serves a meeting instance (one for one).
package us.zoom.proguard

object ConfInstTypeConverter {
    @JvmStatic fun toAudioInstType(confInstType: Int): Int = confInstType
}
