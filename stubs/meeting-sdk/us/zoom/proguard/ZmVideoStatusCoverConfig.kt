// Stands in for a missing part of the meeting SDK: the renderer engine's video status cover settings of a unit.
package us.zoom.proguard

data class ZmVideoStatusCoverConfig(val showConnectingMask: Boolean, val showFailMask: Boolean, val showNetworkIndicator: Boolean, val showNetworkPoorTint: Boolean, val showNetworkPoorTip: Boolean, val showHandRaised: Boolean)
