// Stands in for a missing part of the meeting SDK: the colour sets of its buttons.
package us.zoom.proguard

enum class ButtonColors2 { Default }
