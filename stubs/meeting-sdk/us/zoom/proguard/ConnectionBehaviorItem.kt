// Stands in for a missing part of the meeting SDK: one row of the room-connection behaviour list.
package us.zoom.proguard

class ConnectionBehaviorItem(val value: Int, val label: String, var selected: Boolean)
