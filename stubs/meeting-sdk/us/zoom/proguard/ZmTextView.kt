// Stands in for a missing part of the meeting SDK: a block of text whose taps hand the text to a callback.
package us.zoom.proguard

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

@Composable
fun ZmTextView(modifier: Modifier, text: String, style: TextStyle, onClick: (String) -> Unit) {
    Text(text, modifier.clickable { onClick(text) }, style = style)
}
