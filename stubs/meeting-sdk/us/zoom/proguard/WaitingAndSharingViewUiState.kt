// Stands in for a missing part of the meeting SDK: what the direct-share screen shows while it waits and while it shares.
package us.zoom.proguard

data class WaitingAndSharingViewUiState(
    val isWaitingMaskShow: Boolean = false,
    val isWaitingTextShow: Boolean = false,
    val isWaitingMaskCancelable: Boolean = false,
    val isScreenBorderShow: Boolean = false
)
