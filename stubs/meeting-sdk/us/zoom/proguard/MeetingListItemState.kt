// Stands in for a missing part of the meeting SDK: the loading state of the pre-meeting list.
package us.zoom.proguard

data class MeetingListItemState(val isLoading: Boolean = false, val isEmpty: Boolean = true)
