// Stands in for a missing part of the meeting SDK: its label composable, the same text as ZMText.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun ZMLabel(style: TextStyle, text: String, modifier: Modifier = Modifier, color: Color = LocalZmColors.current.textPrimary) =
    ZMText(style, text, modifier, color)
