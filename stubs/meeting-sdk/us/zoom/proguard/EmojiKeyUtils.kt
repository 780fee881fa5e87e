// Stands in for a missing part of the meeting SDK: opens the chat-session picker, a team-chat screen that no file holds; no session can be picked.
package us.zoom.proguard

import android.os.Bundle
import androidx.fragment.app.Fragment

object EmojiKeyUtils {
    // The contact who sent the message; the messenger that knows senders is absent.
    @JvmStatic fun getBuddyInfo(message: ZmMessageItem?, inst: IMessengerInst?): us.zoom.zmsg.model.ZmBuddyMetaInfo? = null

    @JvmStatic
    fun showSessionPicker(
        fragment: Fragment, args: Bundle, includeGroups: Boolean, includeBuddies: Boolean, includeMyNotes: Boolean,
        includeChannels: Boolean, mode: Int, single: Boolean, requestCode: Int, includeExternal: Boolean,
        includeArchived: Boolean, preselected: Any?, title: Any?, hint: Any?,
    ) {
        ZmLog.i("EmojiKeyUtils", "no session picker for request $requestCode")
    }
}
