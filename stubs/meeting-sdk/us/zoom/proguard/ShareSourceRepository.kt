// Stands in for a missing part of the meeting SDK: the share source repository: the viewed source, why it changed and the share's barrier, in memory.
package us.zoom.proguard

class ShareSourceRepository(
    override val states: ShareSourceStates,
    override val notifications: ShareSourceNotifications,
) : ShareSourceInfoUseCase {
    private val readySessions = mutableSetOf<Int>()

    var reason: ShareReason? = null
        private set
    var sourceType: ShareSourceType? = null
        private set
    var spotlightSourceId: Long? = null
        private set
    var isShareDisabled = false
        private set
    var sendingInEditMode = false

    override fun isSessionReady(confInstType: Int): Boolean = confInstType in readySessions

    fun setReason(reason: ShareReason) {
        this.reason = reason
    }

    fun setSourceType(type: ShareSourceType) {
        sourceType = type
    }

    // Subscribed to the source that is viewed now.
    fun isSubscribed(confInstType: Int, shareSourceId: Long): Boolean {
        val source = sourceType ?: return false
        return source.getShareType() == confInstType && source.getSourceId() == shareSourceId
    }

    fun isSendingInEditMode(): Boolean = sendingInEditMode

    // A barrier result other than 0 stops this user's sharing.
    fun shouldDisableShareByBarrier(ret: Long): Boolean = ret != 0L

    fun disableShare() {
        isShareDisabled = true
    }

    fun setSpotlight(shareSourceId: Long) {
        spotlightSourceId = shareSourceId
    }

    fun release() {
        sourceType = null
        spotlightSourceId = null
    }
}
