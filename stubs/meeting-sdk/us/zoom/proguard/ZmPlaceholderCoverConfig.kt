// Stands in for a missing part of the meeting SDK: the renderer engine's placeholder cover settings of a unit.
package us.zoom.proguard

data class ZmPlaceholderCoverConfig(val showPlaceHolderStatus: Boolean, val showPlaceHolderUserName: Boolean)
