// Stands in for a missing part of the meeting SDK: whether the host tools show the all-screens panel or the focus-mode banner.
package us.zoom.proguard

data class ToolsUiState(val panelVisible: Boolean = false, val bannerVisible: Boolean = false)
