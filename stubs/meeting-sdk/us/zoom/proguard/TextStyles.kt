// Stands in for a missing part of the meeting SDK: the Prism design system's text styles.
package us.zoom.proguard

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object TextStyles {
    val Title = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    val Body = TextStyle(fontSize = 14.sp)
    val Caption = TextStyle(fontSize = 12.sp)
}
