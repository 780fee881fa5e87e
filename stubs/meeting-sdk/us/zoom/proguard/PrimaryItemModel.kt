// Stands in for a missing part of the meeting SDK: the icon-and-title settings row under the name the list uses.
package us.zoom.proguard

typealias PrimaryItemModel = SettingItem
