// Stands in for a missing part of the meeting SDK: the renderer engine's masks that a unit's overlay may show.
package us.zoom.proguard

data class MaskConfig(val showTvWallMask: Boolean, val showDialOutMask: Boolean, val showShareMask: Boolean)
