// Stands in for a missing part of the meeting SDK: loads the chat list's CLMeetingChat tab from the messenger's sessions.
package us.zoom.proguard

class CLMeetingChatDataSource(dataFilter: ChatListDataFilter, dataStore: ChatListDataStore) : ChatSessionsDataSource(dataFilter, dataStore)
