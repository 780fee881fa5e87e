// Stands in for a missing part of the meeting SDK: its crash reporter for caught faults, which writes them to the log here.
package us.zoom.proguard

object ErrorReporter {
    @JvmStatic fun report(t: Throwable) = ZmLog.e("ErrorReporter", "reported fault", t)
}
