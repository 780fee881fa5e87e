// Stands in for a missing part of the meeting SDK: the renderer engine's extension under the name the speaker view uses.
package us.zoom.proguard

typealias ZmUnitBorderExtension = SpeakerBorderExtension
