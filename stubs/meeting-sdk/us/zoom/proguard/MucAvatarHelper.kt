// Stands in for a missing part of the meeting SDK: the helper that picks the members whose avatars stand for a group chat.
package us.zoom.proguard

import us.zoom.zmsg.model.ZmBuddyMetaInfo

object MucAvatarHelper {
    // The engine knows no group members here.
    @JvmStatic fun getMUCAvatarMembers(groupId: String?, inst: IMessengerInst?): List<ZmBuddyMetaInfo> = emptyList()

    // The engine keeps no chat-app pictures here: an empty path.
    @JvmStatic fun getChatAppShortCutPicture(inst: IMessengerInst?, chatAppInfo: Any?): String = ""
}
