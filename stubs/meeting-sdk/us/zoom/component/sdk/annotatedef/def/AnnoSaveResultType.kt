// Stands in for a missing part of the meeting SDK: how saving an annotated page ended.
package us.zoom.component.sdk.annotatedef.def

enum class AnnoSaveResultType {
    SAVE_SUCCESS,
    SAVE_FAIL,
    ERROR_FULL,
}
