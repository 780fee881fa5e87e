// Stands in for a missing part of the meeting SDK: the share label panel's texts (waiting, paused, who shares) and
// whether the meeting toolbar shows; null text hides its label.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ShareLabelUiState {
    private val waitingInfo = MutableStateFlow<String?>(null)
    private val pausedInfo = MutableStateFlow<String?>(null)
    private val shareUserInfo = MutableStateFlow<String?>(null)
    private val toolbarVisibility = MutableStateFlow(false)

    fun waitingInfoFlow(): StateFlow<String?> = waitingInfo
    fun pausedInfoFlow(): StateFlow<String?> = pausedInfo
    fun shareUserInfoFlow(): StateFlow<String?> = shareUserInfo
    fun toolbarVisibilityFlow(): StateFlow<Boolean> = toolbarVisibility

    fun updateWaitingInfo(content: String?) {
        waitingInfo.value = content
    }

    fun updatePausedInfo(content: String?) {
        pausedInfo.value = content
    }

    /** Waiting texts show unless the meeting turns them off; none does here. */
    fun isWaitingInfoEnabled(): Boolean = true

    fun updateSharedUserInfo(content: String?) {
        shareUserInfo.value = content
    }
}
