// Stands in for a missing part of the meeting SDK: opens the chat-session picker (SessionPickerFragment) for a result, and the helpers of emoji reactions.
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
        val pickerArgs = Bundle(args).apply {
            putBoolean(SessionPickerFragment.ARG_GROUPS, includeGroups)
            putBoolean(SessionPickerFragment.ARG_BUDDIES, includeBuddies)
        }
        com.belrozo.videobox.SimpleActivity.show(fragment, SessionPickerFragment::class.java.name, pickerArgs, requestCode)
    }

    // A reaction's context: the stored one when it is set, else one built from the message's text.
    @JvmStatic fun hasEmojiContext(message: ZmMessageItem?): Boolean = !message?.emojiContext.isNullOrEmpty()
    @JvmStatic fun buildEmojiContext(text: CharSequence?): String = text?.toString().orEmpty()
    @JvmStatic fun buildEmojiPayload(add: Boolean, context: String?, emojiKey: String?, messageType: Int): String =
        org.json.JSONObject().put("add", add).put("context", context.orEmpty()).put("key", emojiKey.orEmpty()).put("type", messageType).toString()
    @JvmStatic fun createOptions(meeting: Boolean): android.os.Bundle = android.os.Bundle().apply { putBoolean("meeting", meeting) }
}
