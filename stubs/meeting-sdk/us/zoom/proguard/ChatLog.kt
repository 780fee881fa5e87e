// Stands in for a missing part of the meeting SDK: the chat list's logger, over the SDK's log.
package us.zoom.proguard

object ChatLog {
    @JvmStatic fun info(tag: String, msg: String) = ZmLog.i(tag, msg)

    @JvmStatic fun debug(tag: String, msg: String) = ZmLog.d(tag, msg)
}
