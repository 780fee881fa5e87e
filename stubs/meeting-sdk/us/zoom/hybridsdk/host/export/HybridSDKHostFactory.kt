// Stands in for a missing part of the meeting SDK: hands out the hybrid host's meeting manager.
package us.zoom.hybridsdk.host.export

import us.zoom.hybridsdk.host.api.IZMHybridSDKHostConfMgr
import us.zoom.hybridsdk.host.internal.ZMHybridSDKHostConfMgr

object HybridSDKHostFactory {
    private val confMgr by lazy { ZMHybridSDKHostConfMgr() }

    @JvmStatic fun getConfMgr(): IZMHybridSDKHostConfMgr = confMgr
}
