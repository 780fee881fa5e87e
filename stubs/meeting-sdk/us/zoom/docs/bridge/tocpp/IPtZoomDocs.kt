// Stands in for a missing part of the meeting SDK: the engine's docs API outside meetings.
package us.zoom.docs.bridge.tocpp

interface IPtZoomDocs {
    fun getRegisteredFilePath(webViewId: String, pathId: String): String?
    fun registerFilePathId(webViewId: String, filePath: String): String
    fun isHubAllowedDomain(url: String): Boolean
    fun getHubWebviewUserAgentSuffix(): String
    fun getMyNotesWebviewUserAgentSuffix(): String
}
