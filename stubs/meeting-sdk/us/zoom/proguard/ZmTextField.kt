// Stands in for a missing part of the meeting SDK: the Prism text field, a Material 3 OutlinedTextField with a leading
// icon and, while it holds text, a clear button.
package us.zoom.proguard

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

@Composable
fun ZmTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit = {},
    placeholder: String = "",
    state: ZmTextFieldState = ZmTextFieldState.Empty,
    size: ZmTextFieldSize = ZmTextFieldSize.Medium,
    leadingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    maxLines: Int = 1,
    minLines: Int = 1,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyle(fontSize = size.fontSize),
        placeholder = { Text(placeholder) },
        leadingIcon = leadingIcon,
        trailingIcon = if (state == ZmTextFieldState.Filled) ({ TextButton(onClick = onClear) { Text("×") } }) else null,
        colors = ZmTextFieldDefaults.colors(),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = maxLines == 1,
        maxLines = maxLines,
        minLines = minLines,
    )
}
