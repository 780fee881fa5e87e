// Stands in for a missing part of the meeting SDK: a row of the host tools' lists.
package us.zoom.proguard

abstract class MenuItem(val titleRes: Int)
