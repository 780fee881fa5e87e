/*
 * Defines three enum constants, MEETING first; declaration order fixes their ordinals.
 */
package us.zoom.component.businessline.meeting.feature.hosttools.data

enum class ChatWithMode {
    MEETING,
    WEBINAR_PARTICIPANT,
    WEBINAR_ATTENDEE
}
