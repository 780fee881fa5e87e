// Stands in for a missing part of the meeting SDK: the chat message a card belongs to.
package us.zoom.proguard

class MessageInfo
