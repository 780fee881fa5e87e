// Stands in for a missing part of the meeting SDK: its one-line search and number field, a Material 3 OutlinedTextField that reports when it takes focus.
package us.zoom.proguard

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Shape

@Composable
fun ZmSearchField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onFocus: () -> Unit = {},
    placeholder: String = "",
    shape: Shape = ShapeTokens.Default,
    state: ZmSearchState = if (value.isEmpty()) ZmSearchState.Empty else ZmSearchState.Filled,
    tokens: FieldTokens = FieldTokens.Default,
    colors: TextFieldColors? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    maxLines: Int = 1,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.onFocusChanged { if (it.isFocused) onFocus() },
        placeholder = { Text(placeholder) },
        shape = shape,
        colors = colors ?: ZmTextFieldDefaults.colors(),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = maxLines == 1,
        maxLines = maxLines,
    )
}
