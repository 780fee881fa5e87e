// Stands in for a missing part of the meeting SDK: the phone's audio route manager type.
package us.zoom.zphone.server

interface SipAudioRouteMgr
