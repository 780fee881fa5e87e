// Stands in for a missing part of the meeting SDK: one row of a caption language list.
package us.zoom.proguard

data class LanguageItem(val id: Int, val name: String, val isSelected: Boolean)
