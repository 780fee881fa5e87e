// Stands in for a missing part of the meeting SDK: the Prism button styles as fill and text colours.
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

enum class ZmButtonStyle(val container: Color, val content: Color) {
    // A secondary button: light grey fill, dark text.
    Secondary(Color(0xFFEDEDF4), Color(0xFF232333)),
}
