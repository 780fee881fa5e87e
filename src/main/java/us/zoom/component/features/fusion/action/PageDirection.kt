/*
 * Gives the two directions a paging step can take: backward or forward.
 */
package us.zoom.component.features.fusion.action

enum class PageDirection {
    PREVIOUS,
    NEXT
}
