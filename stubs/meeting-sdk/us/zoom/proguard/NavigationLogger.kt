// Stands in for a missing part of the meeting SDK: the navigation bar's log.
package us.zoom.proguard

object NavigationLogger {
    const val TAG = "Navigation"
}

fun NavigationLogger.logInfo(message: String) = ZmLog.i(NavigationLogger.TAG, message)

fun NavigationLogger.logWarn(message: String) = ZmLog.w(NavigationLogger.TAG, message)
