// Stands in for a missing part of the meeting SDK: one row of the participant list: its keys, its user, what the row
// shows once loaded, its sub rows and its open action menu.
package us.zoom.proguard

import androidx.compose.runtime.MutableState

data class ZmPListItemState(
    val searchKey: String,
    val key: String = searchKey,
    val groupKey: String = "",
    val data: ParticipantItem? = null,
    val item: PureListItem = PureListItem(),
    val subItems: List<MutableState<ZmPListItemState>> = emptyList(),
    val isDataReady: Boolean = false,
    val isCollapsed: Boolean = false,
    val actions: SingleItemDisplayInfo? = null,
)
