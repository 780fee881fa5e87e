// Stands in for a missing part of the meeting SDK: a logger that writes its lines under one tag, through ZmLog.
package us.zoom.proguard

class TaggedLogger(private val tag: String) : ILogger {
    override fun log(message: String) = ZmLog.info(tag, message)
}
