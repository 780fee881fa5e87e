// Stands in for a missing part of the meeting SDK: a shared space that holds chats.
package us.zoom.proguard

class SharedSpaceInfo(val sharedSpaceId: String)
