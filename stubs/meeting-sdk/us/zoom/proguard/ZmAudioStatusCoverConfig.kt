// Stands in for a missing part of the meeting SDK: the renderer engine's audio status cover settings (the defaults); it keeps no state of its own, as no native renderer draws it.
package us.zoom.proguard

class ZmAudioStatusCoverConfig
