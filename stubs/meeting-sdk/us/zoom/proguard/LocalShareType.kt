// Stands in for a missing part of the meeting SDK: what this user shares: nothing, the screen or a share source.
package us.zoom.proguard

enum class LocalShareType { None, ScreenShare, SourceShare }
