// Stands in for a missing part of the meeting SDK: the filter menu of the chat list's CLStarred tab.
package us.zoom.proguard

class CLStarredFilterViewModel : ChatListFilterViewModel()
