// Stands in for a missing part of the meeting SDK: the filter menu of the chat list's Apps tab.
package us.zoom.proguard

class AppsFilterViewModel : ChatListFilterViewModel()
