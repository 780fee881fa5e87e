// Stands in for a missing part of the meeting SDK: loads the chat list's CLStarred tab from the messenger's sessions.
package us.zoom.proguard

class CLStarredDataSource(dataFilter: ChatListDataFilter, dataStore: ChatListDataStore) : ChatSessionsDataSource(dataFilter, dataStore)
