/*
 * Enumerates four corners: top or bottom crossed with start or end.
 */
package us.zoom.uinova.compose

enum class ThumbnailPosition {
    TopStart, TopEnd, BottomStart, BottomEnd
}
