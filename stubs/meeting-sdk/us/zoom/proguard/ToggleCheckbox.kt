// Stands in for a missing part of the meeting SDK: its Compose on/off switch.
package us.zoom.proguard

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

@Composable
fun ToggleCheckbox(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Switch(checked = checked, onCheckedChange = onCheckedChange)
}
