// Stands in for a missing part of the meeting SDK: loads the chat list's Channels tab from the messenger's sessions.
package us.zoom.proguard

class ChannelsDataSource(dataFilter: ChatListDataFilter, dataStore: ChatListDataStore) : ChatSessionsDataSource(dataFilter, dataStore)
