/*
 * Adapts chat app items for a list, giving every item an empty display name whatever its info
 * holds.
 */
package us.zoom.zphone.zpbx.ui.chatmail

import android.content.Context
import us.zoom.proguard.ChatAppItem
import us.zoom.proguard.BaseItemAdapter

internal class ChatAppAdapter(context: Context?) : BaseItemAdapter<ChatAppItem>(context) {

    override fun getDisplayName(chatAppInfo: Any): String {
        // Default to empty text
        return ""
    }
}
