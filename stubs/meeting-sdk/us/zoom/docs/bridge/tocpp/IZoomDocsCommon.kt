// Stands in for a missing part of the meeting SDK: the engine's docs API shared by meetings and the rest of the app.
package us.zoom.docs.bridge.tocpp

interface IZoomDocsCommon {
    fun register(webViewId: String)
    fun unregister(webViewId: String)
    fun isZoomDocsAllowedDomain(url: String): Boolean
}
