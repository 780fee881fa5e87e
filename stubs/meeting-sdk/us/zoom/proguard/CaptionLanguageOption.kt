// Stands in for a missing part of the meeting SDK: one caption language choice as the caption settings show it.
package us.zoom.proguard

data class CaptionLanguageOption(val id: Int, val code: String, val name: String, val isSelected: Boolean)
