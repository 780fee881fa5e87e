// Stands in for a missing part of the meeting SDK: the phone's audio-source route manager.
package us.zoom.proguard

import us.zoom.zphone.server.SipAudioRouteMgr

object AudioSourceRouteMgr : SipAudioRouteMgr
