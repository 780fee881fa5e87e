// Stands in for a missing part of the meeting SDK: what the annotation toolbar shows (nothing, its entry point, the bar).
package us.zoom.component.sdk.annotatedef.def

enum class AnnoUIState {
    SHOW_NONE, SHOW_POINT, SHOW_BAR
}
