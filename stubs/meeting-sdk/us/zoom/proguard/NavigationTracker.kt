// Stands in for a missing part of the meeting SDK: usage tracking of page visits, which goes to the log here.
package us.zoom.proguard

object NavigationTracker {
    private const val TAG = "NavigationTracker"

    fun onHubResumed() = ZmLog.d(TAG, "page resumed: hub")

    fun trackGlobalSearch() = ZmLog.d(TAG, "global search")
    fun trackOpenProfile() = ZmLog.d(TAG, "open profile")
    fun trackOpenAic() = ZmLog.d(TAG, "open assistant")
    fun onPageResumed(page: String = "") = ZmLog.d(TAG, "page resumed: %s", page)

    fun trackResume() = ZmLog.d(TAG, "page resumed")
}
