/*
 * Supplies the picture for each chat-app shortcut by passing the item and the IMModule instance to
 * MucAvatarHelper; the nullable result is returned unchanged.
 */
package us.zoom.zimmsg.chats

import android.content.Context

import us.zoom.proguard.BaseShortcutAdapter
import us.zoom.proguard.ChatAppShortcutInfo
import us.zoom.proguard.MucAvatarHelper
import us.zoom.zimmsg.module.IMModule

class ChatShortcutAdapter internal constructor(context: Context) : BaseShortcutAdapter<ChatAppShortcutInfo>(context) {
    override fun getShortcutPicture(chatAppInfo: Any?): String? {
        return MucAvatarHelper.getChatAppShortCutPicture(
            IMModule.getInstance(),
            chatAppInfo
        )
    }
}
