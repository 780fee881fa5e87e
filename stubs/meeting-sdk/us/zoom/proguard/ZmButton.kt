// Stands in for a missing part of the meeting SDK: its Compose button, a Material 3 Button in one of its colour schemes and sizes.
package us.zoom.proguard

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ZmButton(
    modifier: Modifier = Modifier,
    colors: ButtonColors2,
    style: ButtonStyle,
    text: String,
    onClick: () -> Unit,
) {
    Button(onClick = onClick, modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = colors.container, contentColor = colors.content)) {
        Text(text, fontSize = style.fontSize)
    }
}

// The Prism form: a style's colours and a size's text, greyed out while disabled.
@Composable
fun ZmButton(enabled: Boolean = true, style: ZmButtonStyle, size: ZmButtonSize, text: String, onClick: () -> Unit) {
    Button(onClick = onClick, enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = style.container, contentColor = style.content)) {
        Text(text, fontSize = size.fontSize)
    }
}
