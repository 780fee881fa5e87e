/*
 * Names the four directions an arrow can point.
 */
package us.zoom.component.businessline.meeting.layout.common.ui

internal enum class ArrowDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT,
}
