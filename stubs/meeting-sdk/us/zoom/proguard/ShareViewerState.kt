// Stands in for a missing part of the meeting SDK: the share viewer page's state: the sources it can switch between and the picture-in-picture toggle.
package us.zoom.proguard

data class ShareViewerState(
    val isPip: Boolean = false,
    val currentSharingShareSource: ShareSourceItem? = null,
    val currentSourceCount: Int = 0,
    val sourceList: List<ShareSourceItem> = emptyList(),
    val seletedSourceIndex: Int = -1,
    val onToggle: () -> Unit = {},
    val onDismiss: () -> Unit = {},
    val onSourceSelected: (Int) -> Unit = {},
)
