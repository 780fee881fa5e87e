// Stands in for a missing part of the meeting SDK: the renderer engine's drawer of a unit's overlay; it keeps no state of its own, as no native renderer draws it.
package us.zoom.proguard

class OverlayDrawer
