// Stands in for a missing part of the meeting SDK: the app-access pages' text and icon sizes; none is set, so the pages keep their own.
package us.zoom.proguard

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

class AppStatusStore {
    fun titleFontSize(): TextUnit? = null

    fun contentFontSize(): TextUnit? = null

    fun getIconSize(): Dp? = null

    fun getTextSize(): TextUnit? = null
}
