// Stands in for a missing part of the meeting SDK: the AI Companion features a user chose on the start panel.
package us.zoom.proguard

data class AiSettingsSnapshot(val question: Boolean, val summary: Boolean, val newTranscript: Boolean)
