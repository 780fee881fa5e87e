// Stands in for a missing part of the meeting SDK: the Prism horizontal divider in the theme's divider colour.
package us.zoom.proguard

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ZmHorizontalDivider(modifier: Modifier = Modifier) = HorizontalDivider(modifier, color = LocalZmColors.current.divider)
