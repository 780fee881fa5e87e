// Stands in for a missing part of the meeting SDK: what the annotation toolbar asks of the annotation it edits.
package us.zoom.proguard

import android.content.Context
import us.zoom.feature.annotate.toolbar.enums.ToolbarViewName

interface AnnoToolbarCallback {
    fun setTextFontSize(size: Int)
    fun closeToolBar()
    fun canExportAnno(): Boolean
    fun canUseSelectTool(): Boolean
    fun setColor(color: Int)
    fun clearDrawings(type: Int)
    fun undo()
    fun redo()
    fun setTextBold(bold: Boolean)
    fun setTextItalic(italic: Boolean)
    fun getCurrentTool(): Int
    fun setLineWidth(thickness: Int)
    fun getLineWidth(tool: Int): Int
    fun canUseTextTool(): Boolean
    fun isToolValid(toolType: Int): Boolean
    fun selectTool(toolType: Int, needCallCommon: Boolean)
    fun isTextToolAllowed(): Boolean
    fun onClickSave(context: Context)
    fun onEntryClick()
    fun confirmEdit()
    fun discardEdit()
    fun afterUpdateColorUI(color: Int)
    fun getToolColor(): Int
    fun isPresenter(): Boolean
    fun requestUpdateUIStatus()
    fun onClickTextbox()
    fun isToolbarViewVisible(name: ToolbarViewName): Boolean

    /** The toolbar asks for a fresh UI status after its state changed. */
    fun refresh() = requestUpdateUIStatus()

    /** The bar opened for the presenter. */
    fun onShowBar() = onEntryClick()
}
