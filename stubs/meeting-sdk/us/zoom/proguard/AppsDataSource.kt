// Stands in for a missing part of the meeting SDK: loads the chat list's Apps tab from the messenger's sessions.
package us.zoom.proguard

class AppsDataSource(dataFilter: ChatListDataFilter, dataStore: ChatListDataStore) : ChatSessionsDataSource(dataFilter, dataStore)
