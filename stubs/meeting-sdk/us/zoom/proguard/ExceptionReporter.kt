// Stands in for a missing part of the meeting SDK: reports caught faults (here to the log).
package us.zoom.proguard

object ExceptionReporter {
    @JvmStatic
    fun report(t: Throwable?) {
        ZmLog.e("ExceptionReporter", "reported", t)
    }

    @JvmStatic
    fun report(thread: Thread, t: Throwable?, where: String) {
        ZmLog.e("ExceptionReporter", "reported on ${thread.name} in $where", t)
    }
}
