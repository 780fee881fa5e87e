// Stands in for a missing part of the meeting SDK: the look of its toggle controls.
package us.zoom.proguard

enum class ToggleStyle { Default }
