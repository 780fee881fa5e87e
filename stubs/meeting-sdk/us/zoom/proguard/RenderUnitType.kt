// Stands in for a missing part of the meeting SDK: the renderer engine's kinds of unit.
package us.zoom.proguard

enum class RenderUnitType { ActiveSpeaker }
