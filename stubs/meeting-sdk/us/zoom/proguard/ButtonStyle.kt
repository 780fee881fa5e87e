// Stands in for a missing part of the meeting SDK: the sizes of its Compose buttons.
package us.zoom.proguard

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

enum class ButtonStyle(val fontSize: TextUnit) {
    Small(14.sp),
}
