// Stands in for a missing part of the meeting SDK: whether the interpreter translates both ways at once; the engine sets it.
package us.zoom.proguard

data class AiInterpreterDualModeState(val isDualMode: Boolean = false)
