// Stands in for a missing part of the meeting SDK: where the whiteboard dashboard is opened from.
package us.zoom.proguard

enum class WbDashboardEntry { MEETING }
