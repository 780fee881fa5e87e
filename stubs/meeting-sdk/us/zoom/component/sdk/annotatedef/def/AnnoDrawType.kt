// Stands in for a missing part of the meeting SDK: what an annotation instance draws on: a whiteboard or other shared content.
package us.zoom.component.sdk.annotatedef.def

enum class AnnoDrawType {
    WB, OTHER;

    fun isWb(): Boolean = this == WB
}
