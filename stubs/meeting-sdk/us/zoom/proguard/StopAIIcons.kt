// Stands in for a missing part of the meeting SDK: the AI Companion stop panel's icons (close and settings) and its preview content.
package us.zoom.proguard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object StopAIIcons {
    val startIcon: @Composable () -> Unit = { Icon(Icons.Filled.Close, contentDescription = "Close") }
    val endIcon: @Composable () -> Unit = { Icon(Icons.Filled.Settings, contentDescription = "Settings") }
    val previewContent: @Composable () -> Unit = { Text("AI Companion") }
}
