// Stands in for a missing part of the meeting SDK: the buttons of the annotation toolbar.
package us.zoom.feature.annotate.toolbar.enums

enum class ToolbarViewName {
    selectBtn, stampBtn, penBtn, textBtn, spotLightBtn, eraserBtn, pickColorBtn, redoBtn, undoBtn, deleBtn, saveBtn, closeBtn
}
