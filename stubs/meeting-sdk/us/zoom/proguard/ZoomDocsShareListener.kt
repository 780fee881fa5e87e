// Stands in for a missing part of the meeting SDK: hears when a docs page is shared in a meeting.
package us.zoom.proguard

interface ZoomDocsShareListener {
    fun startShare(url: String)
    fun stopShare(url: String)
    fun updateShareUrl(url: String)
    fun stopShare()
}
