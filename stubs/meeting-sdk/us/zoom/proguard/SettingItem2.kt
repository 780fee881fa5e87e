// Stands in for a missing part of the meeting SDK: a settings row under the name the toggle pages use.
package us.zoom.proguard

typealias SettingItem2 = SettingsItemModel
