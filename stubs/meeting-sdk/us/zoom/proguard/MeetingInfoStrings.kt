// Stands in for a missing part of the meeting SDK: the meeting's texts from the engine; with no engine, no topic.
package us.zoom.proguard

object MeetingInfoStrings {
    @JvmStatic fun getMeetingTopic(): String = ""
}
