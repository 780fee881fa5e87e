// Stands in for a missing part of the meeting SDK: sends a framed message to the peer process.
package us.zoom.proguard

fun interface IPCMessageSender {
    fun send(toServer: Boolean, message: ByteArray)
}
