// Stands in for a missing part of the meeting SDK: the text styles of its panels by role.
package us.zoom.proguard

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

enum class TextStyleType(val textStyle: TextStyle) {
    Title(TextStyle(fontSize = 17.sp, lineHeight = 22.sp, fontWeight = FontWeight.SemiBold)),
    Body(TextStyle(fontSize = 16.sp, lineHeight = 22.sp)),
    Label(TextStyle(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.Medium)),
    Caption(TextStyle(fontSize = 13.sp, lineHeight = 18.sp));

    val instance: TextStyleType get() = this
}
