// Stands in for a missing part of the meeting SDK: one group of the participant list: its key, label, users and what a
// click on its label does.
package us.zoom.proguard

import androidx.compose.runtime.MutableState

class ZmPListSectionState(
    val key: String,
    val showCount: Boolean,
    val header: MutableState<ZmPListSectionHeader>,
    val data: MutableState<List<MutableState<ZmPListItemState>>>,
    val onClick: (Boolean) -> Unit,
)
