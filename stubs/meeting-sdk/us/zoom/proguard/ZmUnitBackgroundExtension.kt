// Stands in for a missing part of the meeting SDK: the renderer engine's extension that fills a unit's background; no native renderer draws it.
package us.zoom.proguard

class ZmUnitBackgroundExtension
