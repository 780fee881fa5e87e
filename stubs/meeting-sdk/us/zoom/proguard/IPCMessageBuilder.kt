// Stands in for a missing part of the meeting SDK: frames an IPC payload with the sender and peer pids.
package us.zoom.proguard

import java.nio.ByteBuffer

object IPCMessageBuilder {
    // Layout: business pid, peer pid (4 bytes each, big-endian), then the payload.
    @JvmStatic fun build(businessPid: Int, peerPid: Int, data: ByteArray?): ByteArray {
        val payload = data ?: ByteArray(0)
        return ByteBuffer.allocate(8 + payload.size).putInt(businessPid).putInt(peerPid).put(payload).array()
    }
}
