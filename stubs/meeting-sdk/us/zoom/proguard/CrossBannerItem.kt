// Stands in for a missing part of the meeting SDK: a meeting offered for transfer to this device, with what a tap on it does.
package us.zoom.proguard

data class CrossBannerItem(
    val transferId: String = "",
    val transferSource: String = "",
    val requestId: String = "",
    val isAutoTransfer: Boolean = false,
    val isSwitchAllowed: Boolean = false,
    val canConnect: Boolean = false,
    val onJoinTransfer: () -> Unit = {},
    val onDismissTransfer: () -> Unit = {},
    val onCancelTransfer: () -> Unit = {},
) {
    // Switching moves the meeting here; the default for a meeting that can't switch joins it as a companion.
    val transferAction: () -> Unit get() = onJoinTransfer
    val defaultAction: () -> Unit get() = onDismissTransfer
    fun showSwitchButton(): Boolean = isSwitchAllowed
    fun showConnectButton(): Boolean = canConnect
    fun clickAction(): () -> Unit = onJoinTransfer
}
