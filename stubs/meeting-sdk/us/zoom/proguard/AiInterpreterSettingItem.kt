// Stands in for a missing part of the meeting SDK: a row of the interpreter settings list.
package us.zoom.proguard

sealed class AiInterpreterSettingItem
