// Stands in for a missing part of the meeting SDK: the AI Companion offer of a pre-meeting list entry.
package us.zoom.proguard

data class AiCompanionInfo(val isEnabled: Boolean, val isAvailable: Boolean, val label: String)
