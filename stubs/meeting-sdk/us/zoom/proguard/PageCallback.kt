// Stands in for a missing part of the meeting SDK: what the page manager asks of an annotated share.
package us.zoom.proguard

interface PageCallback {
    fun getPageCount(): Int
    fun switchPage2(objectId: Long)
    fun getPageInfo(index: Int): SharePageInfo?
    fun deletePage2(objectId: Long)
}
