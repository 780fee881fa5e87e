// Stands in for a missing part of the meeting SDK: the listener told how the emoji package download goes.
package us.zoom.proguard

interface EmojiDownloadListener {
    fun onDownloadResult()
    fun onDownloadProgress()
    fun onInstallStatusChanged()
}
