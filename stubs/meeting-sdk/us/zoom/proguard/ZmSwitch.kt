// Stands in for a missing part of the meeting SDK: its switch under the name the in-meeting pages use.
package us.zoom.proguard

import androidx.compose.runtime.Composable

@Composable
fun ZmSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, enabled: Boolean = true) =
    ZMSwitch(checked, onCheckedChange, enabled)
