// Stands in for a missing part of the meeting SDK: paddings of its settings rows and cards.
package us.zoom.proguard

import androidx.compose.ui.unit.dp

object ZmDimens {
    val contentPadding = 16.dp
    val settingsItemHorizontalPadding = 16.dp
}
