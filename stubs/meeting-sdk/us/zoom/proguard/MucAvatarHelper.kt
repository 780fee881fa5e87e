// Stands in for a missing part of the meeting SDK: builds a contact's avatar request from its name, and picks the members whose avatars stand for a group chat.
package us.zoom.proguard

import us.zoom.uicommon.avatar.AvatarController
import us.zoom.zmsg.model.ZmBuddyMetaInfo

object MucAvatarHelper {
    @JvmStatic
    fun getAvatarControllerParamsBuilder(buddy: ZmBuddyMetaInfo): AvatarController.AvatarBuilder =
        AvatarController.AvatarBuilder(true).withName(buddy.screenName, buddy.jid)

    // The engine knows no group members here.
    @JvmStatic fun getMUCAvatarMembers(groupId: String?, inst: IMessengerInst?): List<ZmBuddyMetaInfo> = emptyList()

    // The engine keeps no chat-app pictures here: an empty path.
    @JvmStatic fun getChatAppShortCutPicture(inst: IMessengerInst?, chatAppInfo: Any?): String = ""
    // GIFs come from a GIF service that is not here.
    @JvmStatic fun isGiphyAvailable(): Boolean = false
    // A send-a-file menu row is labelled with its own text.
    @JvmStatic fun getMenuItemLabel(module: us.zoom.zimmsg.module.IMModule?, item: Any?): String? = (item as? ContextMenuItem)?.label
}
