// Stands in for a missing part of the meeting SDK: which annotation instance an event concerns (conference instance,
// share source and the engine's annotation handle).
package us.zoom.proguard

class AnnoInstConfig @JvmOverloads constructor(
    val confInstType: Int,
    val shareSourceId: Long,
    val annoHandle: Long = 0
) {
    /** One instance per conference instance and share source. */
    @get:JvmName("instIdValue")
    val instId: String get() = "$confInstType:$shareSourceId"

    fun getInstId(): String = instId

    /** The handle is left out: the engine's handle for one share source may not be known yet. */
    override fun equals(other: Any?): Boolean =
        other is AnnoInstConfig && confInstType == other.confInstType && shareSourceId == other.shareSourceId

    override fun hashCode(): Int = java.util.Objects.hash(confInstType, shareSourceId)

    override fun toString(): String = "AnnoInstConfig($confInstType, $shareSourceId, $annoHandle)"
}
