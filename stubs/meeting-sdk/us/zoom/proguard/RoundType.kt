// Stands in for a missing part of the meeting SDK: the renderer engine's round-corner sizes.
package us.zoom.proguard

enum class RoundType { Small }
