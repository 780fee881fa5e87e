/*
 * Gets chat-app shortcut pictures from MucAvatarHelper with the IMModule instance; the return is
 * declared non-null here, unlike the nullable one in ChatShortcutAdapter.
 */
package us.zoom.zimmsg.chats.chatinfo.v2

import android.content.Context

import us.zoom.proguard.BaseShortcutAdapter
import us.zoom.proguard.ChatAppShortcutInfo
import us.zoom.proguard.MucAvatarHelper
import us.zoom.zimmsg.module.IMModule

class ChatAppShortcutAdapter internal constructor(context: Context) : BaseShortcutAdapter<ChatAppShortcutInfo>(context) {
    override fun getShortcutPicture(chatAppInfo: Any?): String = MucAvatarHelper.getChatAppShortCutPicture(
        IMModule.getInstance(),
        chatAppInfo
    )
}
