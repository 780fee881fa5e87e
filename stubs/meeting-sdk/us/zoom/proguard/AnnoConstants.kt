// Stands in for a missing part of the meeting SDK: the annotation text tool's font sizes.
package us.zoom.proguard

object AnnoConstants {
    @JvmField val TEXTBOX_SIZES: List<Int> = listOf(12, 16, 20, 24, 32, 48, 64)
}
