// Stands in for a missing part of the meeting SDK: the base of the rows that the meeting settings lists show.
package us.zoom.proguard

abstract class SettingsItemModel(val showDivider: Boolean = true)
