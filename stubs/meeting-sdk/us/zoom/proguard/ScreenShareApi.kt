// Stands in for a missing part of the meeting SDK: starts a share of the chosen kind. No meeting engine stands behind
// it; the request is kept for the share-out flow to pick up.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ScreenShareApi {
    private val requested = MutableStateFlow<ShareAction?>(null)

    val requestedShare: StateFlow<ShareAction?> = requested

    fun startShare(type: ShareAction) {
        requested.value = type
    }

    // The screen share that the local share status asks for; the flow's request stays until stopped.
    fun startShare() = startShare(ShareAction.ScreenShare)

    fun stopShare() {
        requested.value = null
    }
}
