// Stands in for a missing part of the meeting SDK: the style of the live transcript page.
package us.zoom.proguard

enum class ZmLiveTranscriptPageConfig { Default }
