// Stands in for a missing part of the meeting SDK: the renderer engine's key-unit session under the name the gallery view uses.
package us.zoom.proguard

typealias MeetingKeyRendererDelegate = DefaultKeyRendererDelegate
