// Stands in for a missing part of the meeting SDK: the Prism text field sizes as text sizes.
package us.zoom.proguard

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

enum class ZmTextFieldSize(val fontSize: TextUnit) {
    Medium(15.sp),
}
