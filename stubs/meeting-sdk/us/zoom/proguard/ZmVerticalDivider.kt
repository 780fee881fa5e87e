// Stands in for a missing part of the meeting SDK: the Prism vertical divider in the theme's divider colour.
package us.zoom.proguard

import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ZmVerticalDivider(modifier: Modifier = Modifier) = VerticalDivider(modifier, color = LocalZmColors.current.divider)
