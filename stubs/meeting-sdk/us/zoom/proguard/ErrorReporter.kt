// Stands in for a missing part of the meeting SDK: reports unexpected errors (to the log here).
package us.zoom.proguard

object ErrorReporter {
    @JvmStatic fun report(message: String) = ZmLog.e("ErrorReporter", message)
}
