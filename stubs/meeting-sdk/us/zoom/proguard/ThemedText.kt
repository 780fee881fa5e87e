// Stands in for a missing part of the meeting SDK: the panels' text composable, a Material 3 Text in a role's style.
package us.zoom.proguard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow

/**
 * Renders Material 3 Text in the role's style; the String overload first wraps its text as an
 * AnnotatedString.
 */
object ThemedText {
    @Composable
    fun Text(
        style: TextStyleType,
        text: AnnotatedString,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
    ) {
        Text(text = text, modifier = modifier, color = color, style = style.textStyle, overflow = overflow, maxLines = maxLines)
    }

    @Composable
    fun Text(
        style: TextStyleType,
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
    ) = Text(style, AnnotatedString(text), modifier, color, overflow, maxLines)
}
