// Stands in for a missing part of the meeting SDK: the event of a tab tapped again while shown.
package us.zoom.proguard

data class TabReselectedEvent(val uniqueId: String)
