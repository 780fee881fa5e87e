// Stands in for a missing part of the meeting SDK: a request that a page's script sends to the app.
package us.zoom.hybrid.safeweb.data

class ZmJsRequest(private val reqId: String?, val body: String?) {
    fun getReqId(): String? = reqId
}
