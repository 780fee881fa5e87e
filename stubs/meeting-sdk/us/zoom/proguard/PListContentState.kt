// Stands in for a missing part of the meeting SDK: the participant list's groups as its page shows them.
package us.zoom.proguard

import androidx.compose.runtime.snapshots.SnapshotStateList

data class PListContentState(val listState: SnapshotStateList<ZmPListSectionState>)
