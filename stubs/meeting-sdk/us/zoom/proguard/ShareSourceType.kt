// Stands in for a missing part of the meeting SDK: the kinds of share source a viewer can receive.
package us.zoom.proguard

sealed class ShareSourceType {
    /** A screen shared by a user, from one of the user's share sources. */
    data class ScreenSourceType(@get:JvmName("userIdValue") val userId: Long, val shareSourceId: Long) : ShareSourceType() {
        // The meeting instance the source is shared in; the engine's sink names a source by that and the sharer's source id.
        var confInstType: Int = 1

        constructor(confInstType: Int, shareSourceId: Long) : this(shareSourceId, shareSourceId) {
            this.confInstType = confInstType
        }

        fun getUserId(): Long = userId

        override fun getShareType(): Int = confInstType

        override fun getSourceId(): Long = shareSourceId
    }

    abstract fun getShareType(): Int

    abstract fun getSourceId(): Long
}
