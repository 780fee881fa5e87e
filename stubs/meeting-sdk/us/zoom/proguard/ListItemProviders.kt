// Stands in for a missing part of the meeting SDK: what the chat list's screen lends its rows' order (a draft puts its session first).
package us.zoom.proguard

object ListItemProviders {
    interface Provider {
        // The time the row sorts by.
        fun sortTimeOf(item: ChatListItem): Long
    }
}
