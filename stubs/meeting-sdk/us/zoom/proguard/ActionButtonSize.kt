// Stands in for a missing part of the meeting SDK: the size of a pre-meeting home action button.
package us.zoom.proguard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class ActionButtonSize(val buttonSize: Dp) {
    Regular(52.dp),
}
