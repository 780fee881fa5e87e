// Stands in for a missing part of the meeting SDK: an annotation view's UI state: the rect its entry point must stay in.
package us.zoom.proguard

import android.graphics.Rect

data class AnnoUiState(val limitRect: Rect? = null) {
    fun copyWithLimitRect(rect: Rect): AnnoUiState = copy(limitRect = rect)
}
