// Stands in for a missing part of the meeting SDK: the switch row under the name the list uses.
package us.zoom.proguard

typealias SwitchItemModel = ToggleItem
