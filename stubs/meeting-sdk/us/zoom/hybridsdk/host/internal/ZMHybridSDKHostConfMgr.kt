// Stands in for a missing part of the meeting SDK: the hybrid host's meeting manager, holding its helpers and media sessions.
package us.zoom.hybridsdk.host.internal

import us.zoom.hybridsdk.host.api.IZMHybridSDKHostConfMgr

class ZMHybridSDKHostConfMgr : IZMHybridSDKHostConfMgr {
    private val userHelper = ZMHybridSDKHostConfUserHelper()
    private val videoHelper = ZMHybridSDKHostConfVideoHelper()

    // Media sessions by their engine handle; the engine adds them as it opens sessions.
    val mediaSessionMap: MutableMap<Long, Any> = java.util.concurrent.ConcurrentHashMap()

    override var confUIProvider: us.zoom.hybridsdk.host.api.IZMHybridSDKHostConfUIProvider? = null

    override fun getConfUserHelper() = userHelper
    override fun getConfVideoHelper() = videoHelper
}
