// Stands in for a missing part of the meeting SDK: whether captions and their translation are on, and whether both
// lines show.
package us.zoom.proguard

data class CaptionConfig(
    val enabled: Boolean = false,
    val isTranslationEnabled: Boolean = false,
    val showOriginalAndTranslated: Boolean = false,
) {
    fun isEnable(): Boolean = enabled

    fun isTranslationEnable(): Boolean = isTranslationEnabled

    companion object {
        val DEFAULT = CaptionConfig()
    }
}
