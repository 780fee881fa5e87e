// Stands in for a missing part of the meeting SDK: the shared content's size, for the share renderer.
package us.zoom.proguard

interface ShareSizeProvider {
    fun getShareSize(): Pair<Int, Int>?
}
