// Stands in for a missing part of the meeting SDK: the chat list's name for the navigation context of a kind of chat.
package us.zoom.proguard

typealias NavContext = INavContext
