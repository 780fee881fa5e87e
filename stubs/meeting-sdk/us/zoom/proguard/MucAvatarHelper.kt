// Stands in for a missing part of the meeting SDK: builds a contact's avatar request from its name.
package us.zoom.proguard

import us.zoom.uicommon.avatar.AvatarController
import us.zoom.zmsg.model.ZmBuddyMetaInfo

object MucAvatarHelper {
    @JvmStatic
    fun getAvatarControllerParamsBuilder(buddy: ZmBuddyMetaInfo): AvatarController.AvatarBuilder =
        AvatarController.AvatarBuilder(true).withName(buddy.screenName, buddy.jid)
}
