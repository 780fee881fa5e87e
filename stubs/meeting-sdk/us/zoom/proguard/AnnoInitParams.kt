// Stands in for a missing part of the meeting SDK: what an annotation handle is set up with: the share's instance, whether it is a
// whiteboard, and the lifecycle owner of the share's screen.
package us.zoom.proguard

import androidx.lifecycle.LifecycleOwner

class AnnoInitParams(
    private val instType: Int,
    private val instId: Long,
    private val whiteboard: Boolean,
    private val lifecycleOwner: LifecycleOwner,
) {
    fun instType(): Int = instType
    fun instId(): Long = instId
    fun isWhiteboard(): Boolean = whiteboard
    fun lifecycleOwner(): LifecycleOwner = lifecycleOwner

    override fun toString(): String = "AnnoInitParams(instType=$instType, instId=$instId, whiteboard=$whiteboard)"
}
