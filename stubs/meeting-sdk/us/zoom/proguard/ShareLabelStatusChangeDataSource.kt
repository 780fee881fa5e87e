// Stands in for a missing part of the meeting SDK: what the share engine tells the label panel about received shares.
// No meeting engine stands behind it: no screen is being shared, so there is nothing to wait for or pause; the render
// unit it is bound to is kept.
package us.zoom.proguard

class ShareLabelStatusChangeDataSource {
    private var unitHost: ShareUnitInfoHost? = null

    fun getCurrentScreenSource(): ShareSourceType.ScreenSourceType? = null
    fun hasNormalShare(): Boolean = false
    fun isPaused(source: ShareSourceType.ScreenSourceType): Boolean = false
    fun getPausedInfo(source: ShareSourceType.ScreenSourceType): String? = null
    fun isReceivingShare(source: ShareSourceType.ScreenSourceType): Boolean = false
    fun getSharedUserInfo(source: ShareSourceType.ScreenSourceType): String? = null
    fun getWaitingInfo(source: ShareSourceType.ScreenSourceType): String? = null
    fun getSharedContent(source: ShareSourceType.ScreenSourceType): String? = null
    fun isFirstFrameReceived(): Boolean = false
    fun refreshFilledRenderStatus() = Unit

    fun bindShareUnitInfoHost(host: ShareUnitInfoHost?) {
        unitHost = host
    }

    fun isUnitBound(): Boolean = (unitHost?.getUnitHandle() ?: 0L) != 0L

    fun reset() {
        unitHost = null
    }
}
