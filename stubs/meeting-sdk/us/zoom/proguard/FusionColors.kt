// Stands in for a missing part of the meeting SDK: the card theme's colours.
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

class FusionColors(val indicatorColor: Color, val textColor: Color)
