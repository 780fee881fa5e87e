// Stands in for a missing part of the meeting SDK: the chat list fragment's name for a queued reload, which ReloadKey is.
package us.zoom.zimmsg.teamchat.chatlist.comm

typealias ReloadTask = ReloadKey
