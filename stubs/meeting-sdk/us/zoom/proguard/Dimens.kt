// Stands in for a missing part of the meeting SDK: the sizes and gaps of its panels.
package us.zoom.proguard

import androidx.compose.ui.unit.dp

class Dimens private constructor() {
    fun contentPadding() = 16.dp
    fun itemSpacing() = 12.dp
    fun dividerInset() = 16.dp
    fun iconSize() = 24.dp
    fun horizontalGap() = 12.dp
    fun verticalGap() = 8.dp
    fun cornerRadius() = 10.dp
    fun rowPadding() = 12.dp

    companion object {
        val instance = Dimens()
    }
}
