// Stands in for a missing part of the meeting SDK: its Compose theme for a dialog style.
package us.zoom.proguard

import androidx.compose.runtime.Composable

@Composable
fun ZmTheme(style: DialogStyleConfig.Style, content: @Composable () -> Unit) = ZmThemeLocal.Theme(style, content)
