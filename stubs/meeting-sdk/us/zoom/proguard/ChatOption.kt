// Stands in for a missing part of the meeting SDK: the chat list's name for the options of a kind of chat.
package us.zoom.proguard

typealias ChatOption = IChatOption
