// Stands in for a missing part of the meeting SDK: a messenger contact as the engine describes it.
package us.zoom.zmsg.model

import us.zoom.business.buddy.IBuddyExtendInfo

class ZmBuddyMetaInfo(val jid: String?, val screenName: String?, val buddyExtendInfo: IBuddyExtendInfo? = null)
