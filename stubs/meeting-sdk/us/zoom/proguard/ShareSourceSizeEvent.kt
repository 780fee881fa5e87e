// Stands in for a missing part of the meeting SDK: a share source's new content size.
package us.zoom.proguard

class ShareSourceSizeEvent(
    private val confInstType: Int,
    private val shareSourceId: Long,
    val width: Int,
    val height: Int,
) {
    fun getConfInstType(): Int = confInstType

    fun getShareSourceId(): Long = shareSourceId

    override fun toString(): String = "ShareSourceSizeEvent($confInstType, $shareSourceId, ${width}x$height)"
}
