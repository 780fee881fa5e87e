// Stands in for a missing part of the meeting SDK: a tab's name for a chat list row.
package us.zoom.proguard

typealias DataItem = ChatListItem
