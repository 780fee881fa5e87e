// Stands in for a missing part of the meeting SDK: a web whiteboard state change from the engine.
package us.zoom.proguard

data class WbStateInfo(val state: Int, val id: String?, val userId: Long)
