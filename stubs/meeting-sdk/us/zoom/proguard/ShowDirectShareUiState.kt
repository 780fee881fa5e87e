// Stands in for a missing part of the meeting SDK: whether the direct-share screen shows.
package us.zoom.proguard

data class ShowDirectShareUiState(val isShow: Boolean = false)
