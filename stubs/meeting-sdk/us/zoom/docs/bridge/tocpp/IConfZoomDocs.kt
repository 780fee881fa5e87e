// Stands in for a missing part of the meeting SDK: the engine's docs API inside a meeting.
package us.zoom.docs.bridge.tocpp

interface IConfZoomDocs {
    fun setViewActive(webViewId: String)
    fun getShareSourceId(): Long
    fun setShareSourceId(sourceId: Long)
    fun getShareDocUrl(sourceId: Long): String?
    fun registerWebView(webViewId: String, instanceTag: Int, sourceId: Long)
    fun unregisterWebView(webViewId: String)
    fun getRegisteredFilePath(webViewId: String, pathId: String): String?
    fun registerFilePathId(webViewId: String, filePath: String): String
    fun notifyDocsShareDialogResult(jsCallId: String, agreed: Boolean): ByteArray
}
