// Stands in for a missing part of the meeting SDK: a room that the host can move a user to.
package us.zoom.proguard

data class BoOptionItem(val roomId: Int, val roomName: String)
