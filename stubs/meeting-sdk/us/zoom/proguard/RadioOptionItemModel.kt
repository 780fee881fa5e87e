// Stands in for a missing part of the meeting SDK: the option row under the name the list uses.
package us.zoom.proguard

typealias RadioOptionItemModel = SettingOptionItem
