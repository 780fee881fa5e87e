// Stands in for a missing part of the meeting SDK: the shapes and sizes of its Compose buttons.
package us.zoom.proguard

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

enum class ButtonStyle(val fontSize: TextUnit) {
    Standard(16.sp),
    Small(14.sp),
    Default(16.sp),
    // The pre-meeting list's buttons: a plain one and a banner's second one.
    Normal(14.sp),
    SecondaryVariant(14.sp),
;

    // The button styles under the variant names the pages pick them by.
    object ButtonVariant {
        val Small = ButtonStyle.Small
    }
}
