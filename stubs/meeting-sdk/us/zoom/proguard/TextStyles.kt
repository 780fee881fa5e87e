// Stands in for a missing part of the meeting SDK: the text styles of its Compose widgets.
package us.zoom.proguard

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

enum class TextStyles(val textStyle: TextStyle) {
    TextStyle2(TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium)),
}
