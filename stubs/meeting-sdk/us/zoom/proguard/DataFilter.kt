// Stands in for a missing part of the meeting SDK: a tab's name for its session filter.
package us.zoom.proguard

typealias DataFilter = ChatListDataFilter
