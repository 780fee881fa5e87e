// Stands in for a missing part of the meeting SDK: its Compose text widget, a Material 3 Text in one of its text styles.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

object ZmText {
    @Composable
    fun Text(
        style: TextStyles,
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontWeight: FontWeight? = null,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
    ) {
        androidx.compose.material3.Text(text = text, modifier = modifier, color = color, fontWeight = fontWeight, overflow = overflow,
            maxLines = maxLines, style = style.textStyle)
    }
}
