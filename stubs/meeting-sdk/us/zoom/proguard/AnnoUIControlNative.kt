// Stands in for a missing part of the meeting SDK: the JNI wrapper of the engine's annotation UI control. It keeps each
// annotation's tool, colour, line width and page in memory; drawing itself has no engine behind it.
package us.zoom.proguard

import com.belrozo.annotate.protos.AnnotationProtos

class AnnoUIControlNative {
    private class State {
        var tool = 0
        val colors = mutableMapOf<Int, Int>()
        val lineWidths = mutableMapOf<Int, Int>()
        var page = 0L
        var pageCount = 1
        var toolbarOpen = true
    }

    private val states = mutableMapOf<Long, State>()

    private fun state(annoId: Long) = states.getOrPut(annoId) { State() }

    fun setAnnoTool(annoId: Long, tool: Int) {
        state(annoId).tool = tool
    }

    fun getCurrentTool(annoId: Long): Int = state(annoId).tool

    fun isToolValid(annoId: Long, tool: Int): Boolean = tool >= 0

    fun setColor(annoId: Long, color: Int) {
        state(annoId).let { it.colors[it.tool] = color }
    }

    fun getColor(annoId: Long, tool: Int): Int = state(annoId).colors[tool] ?: 0

    fun setLineWidth(annoId: Long, width: Int) {
        state(annoId).let { it.lineWidths[it.tool] = width }
    }

    fun getLineWidth(annoId: Long, tool: Int): Int = state(annoId).lineWidths[tool] ?: 4

    fun closeToolBar(annoId: Long) {
        state(annoId).toolbarOpen = false
    }

    fun onEntryPointClick(annoId: Long) {
        state(annoId).toolbarOpen = true
    }

    fun isToolbarOpen(annoId: Long): Boolean = state(annoId).toolbarOpen

    fun switchPage(annoId: Long, objectId: Long) {
        state(annoId).page = objectId
    }

    fun deletePage(annoId: Long, objectId: Long) {
        state(annoId).let { if (it.pageCount > 1) it.pageCount-- }
    }

    fun newPage(annoId: Long) {
        state(annoId).pageCount++
    }

    /** The current page's id and the number of pages. */
    fun getAnnoPageInfo(annoId: Long): IntArray = state(annoId).let { intArrayOf(it.page.toInt(), it.pageCount) }
    fun setTextFontSize(annoId: Long, size: Int) = Unit
    fun setTextBold(annoId: Long, bold: Boolean) = Unit
    fun setTextItalic(annoId: Long, italic: Boolean) = Unit
    fun clearDrawings(annoId: Long, type: Int) = Unit
    fun undo(annoId: Long) = Unit
    fun redo(annoId: Long) = Unit
    fun requestUpdateUIStatus(annoId: Long) = Unit

    fun getTextToolParams(annoId: Long): AnnotationProtos.AnnoTextMenuInfo? = null
}
