// Stands in for a missing part of the meeting SDK: the text styles of the interpreter panels.
package us.zoom.proguard

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

object ZmTextStyle {
    val Body = TextStyle(fontSize = 16.sp, lineHeight = 22.sp)
}
