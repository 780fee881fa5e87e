// Stands in for a missing part of the meeting SDK: loads the chat list's AllChats tab from the messenger's sessions.
package us.zoom.proguard

class AllChatsDataSource(dataFilter: ChatListDataFilter, dataStore: ChatListDataStore) : ChatSessionsDataSource(dataFilter, dataStore)
