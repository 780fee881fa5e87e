// Stands in for a missing part of the meeting SDK: a messenger contact as the engine describes it.
package us.zoom.zmsg.model

class ZmBuddyMetaInfo(val jid: String?, val screenName: String?)
