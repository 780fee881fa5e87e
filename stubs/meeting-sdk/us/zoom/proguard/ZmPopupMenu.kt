// Stands in for a missing part of the meeting SDK: its pop-up menu, the same drop-down menu under the name the list's chat menu uses.
package us.zoom.proguard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun ZmPopupMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    backgroundColor: Color,
    content: @Composable ColumnScope.() -> Unit,
) = ZmDropdownMenu(modifier, expanded, onDismissRequest, backgroundColor, content)
