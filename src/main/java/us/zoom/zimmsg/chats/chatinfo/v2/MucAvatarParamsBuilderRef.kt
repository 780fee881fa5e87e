/*
 * A singleton function object that builds avatar parameters for a buddy through MucAvatarHelper;
 * it fits anywhere a (ZmBuddyMetaInfo) -> AvatarBuilder function is expected.
 */
package us.zoom.zimmsg.chats.chatinfo.v2

import us.zoom.proguard.MucAvatarHelper
import us.zoom.uicommon.avatar.AvatarController
import us.zoom.zmsg.model.ZmBuddyMetaInfo

internal object MucAvatarParamsBuilderRef :
    (ZmBuddyMetaInfo) -> AvatarController.AvatarBuilder {
    override fun invoke(buddy: ZmBuddyMetaInfo): AvatarController.AvatarBuilder {
        return MucAvatarHelper.getAvatarControllerParamsBuilder(buddy)
    }

}
