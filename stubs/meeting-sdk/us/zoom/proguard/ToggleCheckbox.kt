// Stands in for a missing part of the meeting SDK: its Compose on/off switch.
package us.zoom.proguard

import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ToggleCheckbox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, enabled: Boolean = true) {
    Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
}

// The same switch drawn as a check mark indicator, or as a checkbox that reports its changes.
object ToggleCheckbox {
    @Composable
    fun Indicator(checked: Boolean, modifier: Modifier?, fromControl: Boolean, enabled: Boolean) {
        Checkbox(checked = checked, onCheckedChange = null, modifier = modifier ?: Modifier, enabled = enabled)
    }

    @Composable
    fun toggle(checked: Boolean, onCheckedChange: (Boolean) -> Unit, fromControl: Boolean, enabled: Boolean, modifier: Modifier?, colors: CheckboxColors?) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier ?: Modifier, enabled = enabled,
            colors = colors ?: CheckboxDefaults.colors())
    }
}
