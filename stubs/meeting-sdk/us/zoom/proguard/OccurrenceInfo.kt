// Stands in for a missing part of the meeting SDK: who is in one occurrence of a meeting.
package us.zoom.proguard

data class OccurrenceInfo(val joinerCount: Int, val joiners: List<String> = emptyList())
