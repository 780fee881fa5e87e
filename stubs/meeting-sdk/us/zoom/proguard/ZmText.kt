// Stands in for a missing part of the meeting SDK: its text composable under the name the in-meeting pages use.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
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

// The same text under the object name some pages call it by.
object ZmText {
    @Composable
    fun Text(
        style: TextStyle,
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontWeight: FontWeight? = null,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
    ) {
        androidx.compose.material3.Text(text = text, modifier = modifier, color = color, fontWeight = fontWeight, overflow = overflow,
            maxLines = maxLines, style = style)
    }

    // The same text with its own font size, under both names the pre-meeting list calls.
    @Composable
    fun Text(
        style: TextStyle,
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontSize: TextUnit,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
    ) = Text(style.copy(fontSize = fontSize), text, modifier, color, overflow = overflow, maxLines = maxLines)

    @Composable
    fun text(style: TextStyle, text: String, color: Color = Color.Unspecified, fontSize: TextUnit, maxLines: Int = Int.MAX_VALUE,
        overflow: TextOverflow = TextOverflow.Clip) = Text(style, text, color = color, fontSize = fontSize, overflow = overflow, maxLines = maxLines)
}

// A styled text, such as a footer with a link span.
@Composable
fun ZmText(style: TextStyle, text: AnnotatedString, modifier: Modifier = Modifier, color: Color = LocalZmColors.current.textPrimary) =
    androidx.compose.material3.Text(text = text, modifier = modifier, color = color, style = style)

// A text with its own font size that ends in an ellipsis or after a number of lines.
@Composable
fun ZmText(
    style: TextStyle,
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalZmColors.current.textPrimary,
    fontSize: TextUnit,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) = ZMText(style.copy(fontSize = fontSize), text, modifier, color, null, overflow, maxLines)
