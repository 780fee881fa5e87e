// Stands in for a missing part of the meeting SDK: the listener the messenger UI tells about chat-protocol changes.
package us.zoom.proguard

interface SinkChatProtListener
