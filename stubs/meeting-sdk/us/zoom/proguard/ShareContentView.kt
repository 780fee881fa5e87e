// Stands in for a missing part of the meeting SDK: the view that shows the shared content under the annotations.
package us.zoom.proguard

import android.graphics.Rect

interface ShareContentView {
    fun setDrawingMode(drawing: Boolean)

    fun getShareContainerRect(): Rect?
}
