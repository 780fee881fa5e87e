// Stands in for a missing part of the meeting SDK: the share state that the share capability hands to its callers.
package us.zoom.proguard

interface ShareBaseApi {
    fun getShareInfo(): ShareInfoApi

    fun getShareStatus(): ShareStatusApi
}
