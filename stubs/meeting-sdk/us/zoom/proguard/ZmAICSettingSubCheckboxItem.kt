// Stands in for a missing part of the meeting SDK: a check box under an AI Companion access option.
package us.zoom.proguard

data class ZmAICSettingSubCheckboxItem(val id: Long, val label: String, val checked: Boolean)
