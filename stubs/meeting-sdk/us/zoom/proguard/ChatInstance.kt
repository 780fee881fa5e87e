// Stands in for a missing part of the meeting SDK: the messenger instance a chat screen works against.
package us.zoom.proguard

interface ChatInstance
