/*
 * Enumerates meeting card actions: viewing details, starting or joining, listing members, and
 * chatting with everyone.
 */
package us.zoom.component.features.fusion.action

enum class MeetingCardActionType {
    DETAILS,
    POST_MEETING_DETAILS,
    SCHEDULE_MEETING_DETAILS,
    START_MEETING,
    JOIN_MEETING,
    SHOW_MEMBER_LIST,
    SHOW_RECURRING_TIP,
    CHAT_WITH_EVERYONE
}
