// Stands in for a missing part of the meeting SDK: the settings host under the name the audio page uses.
package us.zoom.proguard

typealias SettingsParentController = ParentController2
