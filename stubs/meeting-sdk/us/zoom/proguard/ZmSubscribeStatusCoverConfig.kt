// Stands in for a missing part of the meeting SDK: the renderer engine's subscription status cover settings of a unit.
package us.zoom.proguard

data class ZmSubscribeStatusCoverConfig(val showSubscribeFail: Boolean, val showNo1080P: Boolean, val showSubscribeOM: Boolean)
