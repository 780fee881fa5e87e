// Stands in for a missing part of the meeting SDK: a chat app's compose-box shortcut.
package us.zoom.proguard

data class ChatAppShortcutInfo(val appId: String, val name: String?, val iconPath: String? = null)
