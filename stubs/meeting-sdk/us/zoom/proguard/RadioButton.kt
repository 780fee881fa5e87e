// Stands in for a missing part of the meeting SDK: its radio button drawn from a toggle state, a Material 3 RadioButton.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState

@Composable
fun RadioButton(modifier: Modifier = Modifier, style: ToggleStyle = ToggleStyle.Default, state: ToggleableState, onClick: () -> Unit) {
    androidx.compose.material3.RadioButton(selected = state == ToggleableState.On, onClick = onClick, modifier = modifier)
}
