// Stands in for a missing part of the meeting SDK: a chat app offered in a chat's app list.
package us.zoom.proguard

class ChatAppItem(val appId: String, val name: String?)
