/*
 * Holds a labeled span of text, given by its start and end positions.
 */
package us.zoom.component.businessline.meeting.layout.common.ui

private data class LinkRange(
    val start: Int,
    val end: Int,
    val label: String,
)
