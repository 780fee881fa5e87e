// Stands in for a missing part of the meeting SDK: the in-person meeting's side that the hosting app hands to ZmPersonalMeetingMgr.initialize.
package us.zoom.proguard

interface PersonalMeetingImpl : MeetingDependency {
    // The speaker's background colour (ARGB) for a name, or null for the default.
    fun getColorBgByName(name: String): Int?
}
