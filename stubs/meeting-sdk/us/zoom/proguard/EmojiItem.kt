// Stands in for a missing part of the meeting SDK: one emoji of the emoji panel.
package us.zoom.proguard

class EmojiItem(val key: String, val emoji: String)
