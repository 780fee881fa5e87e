// Stands in for a missing part of the meeting SDK: its button composable (named `a` where the pages call it), a
// Material 3 outlined button.
package us.zoom.proguard

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object ButtonComposables {
    @Composable
    fun a(
        modifier: Modifier = Modifier,
        colors: ButtonColors2 = ButtonColors2.Default,
        style: ButtonStyle = ButtonStyle.Standard,
        text: String,
        textColor: Color,
        onClick: () -> Unit,
    ) {
        OutlinedButton(onClick = onClick, modifier = modifier) {
            Text(text = text, color = textColor)
        }
    }

    @Composable
    fun Button(
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        style: ButtonStyle = ButtonStyle.Default,
        variant: ButtonVariant = ButtonVariant.Default,
        text: String,
        contentColor: Color? = null,
        colors: androidx.compose.material3.ButtonColors? = null,
        shape: androidx.compose.ui.graphics.Shape? = null,
        onClick: () -> Unit,
    ) {
        if (colors == null && contentColor == null && shape == null) {
            ZmButton(modifier, if (enabled) variant.colors else ButtonColors2.Text, style, text) { if (enabled) onClick() }
        } else {
            androidx.compose.material3.Button(onClick = onClick, modifier = modifier, enabled = enabled,
                colors = colors ?: androidx.compose.material3.ButtonDefaults.buttonColors(),
                shape = shape ?: androidx.compose.material3.ButtonDefaults.shape) {
                Text(text, color = contentColor ?: Color.Unspecified, fontSize = style.fontSize)
            }
        }
    }

    // A button that wraps its text, in the given style and, where given, colours, text colour and shape.
    @Composable
    fun ButtonComposable(
        modifier: Modifier = Modifier,
        buttonText: String,
        onClick: () -> Unit,
        buttonLayoutType: ButtonColors2.ButtonLayoutType = ButtonColors2.ButtonLayoutType.WrapContent,
        buttonStyle: ButtonStyle = ButtonStyle.Default,
        colors: androidx.compose.material3.ButtonColors? = null,
        textColor: Color? = null,
        shape: androidx.compose.ui.graphics.Shape? = null,
    ) {
        Button(modifier = modifier, style = buttonStyle, text = buttonText, contentColor = textColor, colors = colors,
            shape = shape, onClick = onClick)
    }

    // The pre-meeting banner's buttons, in a colour scheme and size.
    @Composable
    fun ZmButton(layoutType: ButtonColors2.ButtonLayoutType.Companion, style: ButtonStyle, text: String, onClick: () -> Unit) =
        us.zoom.proguard.ZmButton(colors = ButtonColors2.Primary, style = style, text = text, onClick = onClick)

    // A banner's main button, picked by its variant name.
    @Composable
    fun ZmButton(layoutType: ButtonColors2.ButtonLayoutType.Companion, style: ButtonStyle.ButtonVariant, text: String, onClick: () -> Unit) =
        ZmButton(layoutType = layoutType, style = ButtonStyle.Standard, text = text, onClick = onClick)

    @Composable
    fun Button(variant: ButtonStyle.ButtonVariant, text: String, onClick: () -> Unit, layoutType: ButtonColors2.ButtonLayoutType.Companion) =
        us.zoom.proguard.ZmButton(colors = ButtonColors2.Primary, style = ButtonStyle.Standard, text = text, onClick = onClick)
}
