// Stands in for a missing part of the meeting SDK: one button of the annotation toolbar and its label.
package us.zoom.proguard

import androidx.annotation.StringRes
import us.zoom.feature.annotate.toolbar.enums.ToolbarViewName

class ToolbarItemData(private val viewName: ToolbarViewName, @StringRes val label: Int) {
    fun getViewName(): ToolbarViewName = viewName
}
