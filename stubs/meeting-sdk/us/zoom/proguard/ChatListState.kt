// Stands in for a missing part of the meeting SDK: the state of one chat list tab that its call receiver keeps.
package us.zoom.proguard

interface ChatListState
