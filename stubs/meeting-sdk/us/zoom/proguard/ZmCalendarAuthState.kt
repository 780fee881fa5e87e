// Stands in for a missing part of the meeting SDK: the state of the pre-meeting tab's toolbar (whether a calendar is connected).
package us.zoom.proguard

data class ZmCalendarAuthState(val isCalendarAuthorized: Boolean = false)
