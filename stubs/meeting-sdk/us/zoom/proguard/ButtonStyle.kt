// Stands in for a missing part of the meeting SDK: the shapes of its buttons.
package us.zoom.proguard

enum class ButtonStyle { Standard }
