// Stands in for a missing part of the meeting SDK: the phone's contact lookup (no messenger engine: no contact).
package us.zoom.zphone

import us.zoom.zmsg.model.ZmBuddyMetaInfo

class ZMPhoneSearchHelper private constructor() {
    fun getBuddyByJid(jid: String?): ZmBuddyMetaInfo? = null

    companion object {
        private val instance = ZMPhoneSearchHelper()

        @JvmStatic fun getInstance(): ZMPhoneSearchHelper = instance
    }
}
