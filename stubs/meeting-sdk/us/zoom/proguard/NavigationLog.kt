// Stands in for a missing part of the meeting SDK: the navigation's log tags (NavigationLog, LogTag) and their log calls.
package us.zoom.proguard

object NavigationLog {
    const val TAG = "ZmNavigation"
}

fun NavigationLog.logD(msg: String) = ZmLog.d(TAG, msg)
fun NavigationLog.logI(msg: String) = ZmLog.i(TAG, msg)
fun NavigationLog.logW(msg: String) = ZmLog.w(TAG, msg)

object LogTag {
    const val TAG = "ZmNavigationUI"
}

fun LogTag.log(msg: String) = ZmLog.i(TAG, msg)
