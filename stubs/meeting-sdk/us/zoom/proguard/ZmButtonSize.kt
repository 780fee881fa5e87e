// Stands in for a missing part of the meeting SDK: the Prism button sizes as text sizes.
package us.zoom.proguard

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

enum class ZmButtonSize(val fontSize: TextUnit) {
    Small(13.sp),
}
