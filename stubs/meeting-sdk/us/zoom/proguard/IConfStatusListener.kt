// Stands in for a missing part of the meeting SDK: the engine's meeting status listener under its other name.
package us.zoom.proguard

typealias IConfStatusListener = ConfStatusListener
