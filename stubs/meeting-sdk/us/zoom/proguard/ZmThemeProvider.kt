// Stands in for a missing part of the meeting SDK: the in-meeting theme under the name the panels use.
package us.zoom.proguard

import androidx.compose.runtime.Composable

@Composable
fun ZmThemeProvider(mode: ZmThemeMode, content: @Composable () -> Unit) = ZmSettingsLocalTheme(mode, content)
