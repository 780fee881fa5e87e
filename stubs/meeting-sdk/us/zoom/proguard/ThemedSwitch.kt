// Stands in for a missing part of the meeting SDK: the panels' switch, a Material 3 Switch.
package us.zoom.proguard

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

object ThemedSwitch {
    // The third value asks for a compact switch, which Material's switch has no form of.
    @Composable
    fun Switch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, compact: Boolean, enabled: Boolean) {
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}
