// Stands in for a missing part of the meeting SDK: the video-effects engine's settings, kept in memory.
package us.zoom.proguard

class VideoEffectsSource {
    class MirrorEffectStatus(private val enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }

    var userSelectedCamera: String? = null
    private var mirror = true
    private var keepVB = false
    private var keepVF = false
    private var keepAvatar = false

    val isKeepVBInAllInstance: Boolean get() = keepVB
    val isKeepVFInAllInstance: Boolean get() = keepVF
    val isKeepAvatarInAllInstance: Boolean get() = keepAvatar

    fun getMirrorEffectStatus() = MirrorEffectStatus(mirror)
    fun setMirrorEffect(enabled: Boolean) { mirror = enabled }
    fun setKeepVBInAllInstance(keep: Boolean) { keepVB = keep }
    fun setKeepVFInAllInstance(keep: Boolean) { keepVF = keep }
    fun setKeepAvatarInAllInstance(keep: Boolean) { keepAvatar = keep }

    // Drops the AI background chosen in this screen.
    fun clearAIVBRes() {
        keepVB = false
    }
}
