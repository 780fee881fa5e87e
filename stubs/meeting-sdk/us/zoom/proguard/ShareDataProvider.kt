// Stands in for a missing part of the meeting SDK: the engine's local share source; without the engine this user shares nothing.
package us.zoom.proguard

class ShareDataProvider {
    class LocalShareSource(private val type: LocalShareType) {
        fun getShareType(): LocalShareType = type
    }

    // The source the engine would report; none unless set.
    var localShareSource: LocalShareSource? = null

    fun getLocalShareSource(isSecondary: Boolean): LocalShareSource? = localShareSource

    fun isShareSourceReady(source: LocalShareSource, isSecondary: Boolean): Boolean = false
}
