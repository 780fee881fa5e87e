// Stands in for a missing part of the meeting SDK: usage tracking of page visits, which goes to the log here.
package us.zoom.proguard

object NavigationTracker {
    private const val TAG = "NavigationTracker"

    fun onHubResumed() = ZmLog.d(TAG, "page resumed: hub")

    fun onPageResumed(page: String = "") = ZmLog.d(TAG, "page resumed: %s", page)

    fun trackResume() = ZmLog.d(TAG, "page resumed")
}
