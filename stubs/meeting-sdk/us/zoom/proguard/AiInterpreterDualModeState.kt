// Stands in for a missing part of the meeting SDK: whether the AI interpreter plays the original voice beside the interpretation.
package us.zoom.proguard

enum class AiInterpreterDualModeState { OFF, ON }
