// Stands in for a missing part of the meeting SDK: the web whiteboard's UI events.
package us.zoom.proguard

enum class WbEventType { TRY_SHARE_PT }
