/*
 * Lists the two positions a meeting tip can take: top or bottom.
 */
package us.zoom.component.businessline.meeting.layout.common.data

enum class MeetingTipsPosition {
    TOP,
    BOTTOM;
}
