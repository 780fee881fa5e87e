// Stands in for a missing part of the meeting SDK: why annotations are being saved.
package us.zoom.component.sdk.annotatedef.def

enum class AnnoSaveRequestType {
    SAVE_FROM_TOOLBAR, SAVE_INTERUPT_ANNOTATE, SAVE_WB, SAVE_NORMAL_ANNOTATE
}
