// Stands in for a missing part of the meeting SDK: the room-name field of the create-rooms page; a click on it counts as taking focus.
package us.zoom.proguard

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

@Composable
fun RoomSearchField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onClick: () -> Unit,
    placeholder: String,
    variant: FieldVariant = FieldVariant.Default,
    state: FieldStatus,
    size: FieldSize = FieldSize.Default,
    shape: Shape = ShapeTokens.standard(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    maxLines: Int = 1,
) {
    ZmSearchField(modifier, value, onValueChange, onClick, placeholder, shape, state,
        keyboardOptions = keyboardOptions, keyboardActions = keyboardActions, maxLines = maxLines)
}
