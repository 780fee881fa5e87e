// Stands in for a missing part of the meeting SDK: its text composable, a Material 3 Text in a given style.
package us.zoom.proguard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun ZMText(
    style: TextStyle,
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalZmColors.current.textPrimary,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(text = text, modifier = modifier, color = color, style = style, textAlign = textAlign, overflow = overflow, maxLines = maxLines)
}
