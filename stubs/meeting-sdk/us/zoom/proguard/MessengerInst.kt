// Stands in for a missing part of the meeting SDK: the chat list's name for the messenger instance.
package us.zoom.proguard

typealias MessengerInst = IMessengerInst
