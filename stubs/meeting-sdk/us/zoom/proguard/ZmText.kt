// Stands in for a missing part of the meeting SDK: its text composable under the name the in-meeting pages use.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

@Composable
fun ZmText(
    style: TextStyle,
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalZmColors.current.textPrimary,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) = ZMText(style, text, modifier, color, textAlign, overflow, maxLines)

// The same text as the host tools name its style, with its own font size.
@Composable
fun ZmText(
    textStyle: TextStyle,
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalZmColors.current.textPrimary,
    fontSize: TextUnit,
) = ZMText(textStyle.copy(fontSize = fontSize), text, modifier, color)
