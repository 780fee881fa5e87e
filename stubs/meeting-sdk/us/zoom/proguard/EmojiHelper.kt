// Stands in for a missing part of the meeting SDK: the engine's emoji helper: no emoji package is installed and none can be downloaded here.
package us.zoom.proguard

class EmojiHelper {
    class InstallInfo(private val installed: Boolean) {
        fun isInstalled(): Boolean = installed
    }

    fun getInstallInfo(): InstallInfo? = null

    // -1: no download running.
    fun getDownloadProgress(): Int = -1
    fun startDownload() {}
    fun cancelDownload() {}

    companion object {
        private val instance = EmojiHelper()
        @JvmStatic fun getInstance(): EmojiHelper = instance
    }
    // Whether stickers, or emoji alone, may be written where text is typed.
    var isStickerEnabled = true
    var isEmojiOnly = false

    // Emoji written as the package's codes become its images; with no package installed text stays as it is.
    fun convertEmoji(text: CharSequence?, context: android.content.Context?): CharSequence? = text
}
