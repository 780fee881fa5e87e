// Stands in for a missing part of the meeting SDK: the renderer engine's extension that draws a unit's audio status; it keeps no state of its own, as no native renderer draws it.
package us.zoom.proguard

class AudioStatusExtension
