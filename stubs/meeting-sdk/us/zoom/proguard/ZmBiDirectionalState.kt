// Stands in for a missing part of the meeting SDK: the state of the pre-meeting tab's bi-directional calendar notice: whether it shows, its message with links, and what its links and close button do.
package us.zoom.proguard

data class ZmBiDirectionalState(
    val isEnabled: Boolean = false,
    val visible: Boolean = false,
    val message: String = "",
    val onLinkClick: (String) -> Unit = {},
    val onClose: () -> Unit = {},
)
