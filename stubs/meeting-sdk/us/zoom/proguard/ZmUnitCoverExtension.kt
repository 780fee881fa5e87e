// Stands in for a missing part of the meeting SDK: the renderer engine's extension that draws a unit's status covers.
package us.zoom.proguard

data class ZmUnitCoverExtension(val videoStatus: ZmVideoStatusCoverConfig, val audioStatus: ZmAudioStatusCoverConfig, val placeholder: ZmPlaceholderCoverConfig, val subscribeStatus: ZmSubscribeStatusCoverConfig)
