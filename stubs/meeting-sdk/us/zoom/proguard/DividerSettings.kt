// Stands in for a missing part of the meeting SDK: the dividers of a chat list, by row kind (0 a row, 1 a group header).
package us.zoom.proguard

class DividerSettings(val enabled: Boolean, val configs: Map<Int, DividerConfig>)
