// Stands in for a missing part of the meeting SDK: the workspace engine, which takes scanned package labels; it is absent here.
package us.zoom.zspaces.jni

import java.nio.ByteBuffer
import us.zoom.proguard.ZmLog

class ZMSWorkspaceMgr private constructor() {
    fun postDeliveryInfo(image: ByteBuffer, infos: List<ZPackageDeliveryInfo>) {
        ZmLog.i("ZMSWorkspaceMgr", "postDeliveryInfo: %d lines, no workspace engine", infos.size)
    }

    companion object {
        private val instance = ZMSWorkspaceMgr()

        @JvmStatic fun getInstance(): ZMSWorkspaceMgr = instance
    }
}
