// Stands in for a missing part of the meeting SDK: the actions a pre-meeting list entry offers.
package us.zoom.proguard

data class ActionHolder(val aiCompanion: AiCompanionInfo? = null)
