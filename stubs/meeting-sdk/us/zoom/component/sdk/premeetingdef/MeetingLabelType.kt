// Stands in for a missing part of the meeting SDK: which day a pre-meeting list entry is shown under.
package us.zoom.component.sdk.premeetingdef

enum class MeetingLabelType {
    TODAY,
    TOMORROW,
    YESTERDAY,
    RECURRING,
    CUSTOM_DATE,
}
