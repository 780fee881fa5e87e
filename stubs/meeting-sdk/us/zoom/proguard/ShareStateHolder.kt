// Stands in for a missing part of the meeting SDK: the listener of the engine's share status notifications; with no engine none arrive.
package us.zoom.proguard

class ShareStateHolder
