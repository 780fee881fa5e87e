// Stands in for a missing part of the meeting SDK: why the viewed share source last changed.
package us.zoom.proguard

enum class ShareReason { SessionCompleted, NewShareSourceViewable, SourceClosed }
