// Stands in for a missing part of the meeting SDK: a text box's paragraph alignment, by the engine's number (its ordinal).
package us.zoom.feature.annotate.toolbar.textbox

enum class AnnoParagraphAlignment {
    ANNO_PARAGRAPH_ALIGNMENT_LEFT,
    ANNO_PARAGRAPH_ALIGNMENT_CENTER,
    ANNO_PARAGRAPH_ALIGNMENT_RIGHT,
}
