// Stands in for a missing part of the meeting SDK: the looks of the meeting's menus.
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

object MenuStyles {
    class MenuStyle(val containerColor: Color)

    fun defaultStyle(): MenuStyle = MenuStyle(Color(0xFF2D2D2D))
}
