// Stands in for a missing part of the meeting SDK: a calendar meeting entry of the pre-meeting list.
package us.zoom.proguard

open class ActionCallbacks(val isAiCompanionEnabled: Boolean = false)
