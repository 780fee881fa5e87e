// Stands in for a missing part of the meeting SDK: the app-access list's nested scrolling: the list scrolls first, and what
// is left over goes to the sheet around it only once the list is back at its top.
package us.zoom.component.features.landavio.page

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

class SmartNestedScrollConnection(private val listState: LazyListState) : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (listState.canScrollBackward) available else Offset.Zero
}
