// Stands in for a missing part of the meeting SDK: the engine's local share source; without the engine this user shares nothing.
package us.zoom.proguard

class ShareDataProvider {
    class LocalShareSource(private val type: LocalShareType) {
        fun getShareType(): LocalShareType = type
    }

    fun getLocalShareSource(isSecondary: Boolean): LocalShareSource? = null

    fun isShareSourceReady(source: LocalShareSource, isSecondary: Boolean): Boolean = false
}
