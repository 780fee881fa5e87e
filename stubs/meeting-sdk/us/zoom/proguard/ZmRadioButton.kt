// Stands in for a missing part of the meeting SDK: its radio button, a Material 3 RadioButton.
package us.zoom.proguard

import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ZmRadioButton(modifier: Modifier = Modifier, selected: Boolean, onClick: () -> Unit) {
    RadioButton(selected = selected, onClick = onClick, modifier = modifier)
}
