// Stands in for a missing part of the meeting SDK: the event that asks the chat tab bar to refresh.
package us.zoom.proguard

data class TabBarRefreshEvent(val refreshTabs: Boolean, val onlyRefreshNecessary: Boolean)
