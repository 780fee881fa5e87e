// Stands in for a missing part of the meeting SDK: the meeting's share helper: whether the web whiteboard can be shared.
package us.zoom.proguard

object ShareHelper {
    @JvmStatic
    fun isWebWbSupported(): Boolean = WebWbSupportHelper.isSupported()

    // The share rules that the engine decides; without it nothing locks or limits a share, there is no full-screen
    // mode, no multi-share and no cloud file. A webinar shares at most two sources at once.
    private val groupPrivateShare = mutableMapOf<Int, Boolean>()

    @JvmStatic fun updateGroupPrivateShareStatus(type: ShareType, enable: Boolean) { groupPrivateShare[type.value] = enable }
    @JvmStatic fun addGroupPrivateShareReceivers(type: ShareType) = Unit
    @JvmStatic fun isGroupPrivateShareEnabled(type: ShareType): Boolean = groupPrivateShare[type.value] ?: false
    @JvmStatic fun isShareLocked(): Boolean = false
    @JvmStatic fun isShareDisabledByInfoBarrier(): Boolean = false
    @JvmStatic fun isShareDisabledByExternalLimit(): Boolean = false
    @JvmStatic fun isInFullScreenMode(): Boolean = false
    @JvmStatic fun isCloudFilesSupportShare(type: ShareAction): Boolean = false
    @JvmStatic fun isInMultiShare(): Boolean = false
    @JvmStatic fun getWebinarMaxShareCount(): Int = 2
}
