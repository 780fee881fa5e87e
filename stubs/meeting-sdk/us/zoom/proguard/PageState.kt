// Stands in for a missing part of the meeting SDK: what the meeting's alert page shows, its top dialog or none.
package us.zoom.proguard

data class PageState(val dialogContent: PageContent? = null)
