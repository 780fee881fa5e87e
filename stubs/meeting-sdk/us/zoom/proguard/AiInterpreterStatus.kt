// Stands in for a missing part of the meeting SDK: whether the meeting's AI interpreter runs.
package us.zoom.proguard

enum class AiInterpreterStatus { STOPPED, STARTED }
