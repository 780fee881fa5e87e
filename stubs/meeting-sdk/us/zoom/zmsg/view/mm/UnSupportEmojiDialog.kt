// Stands in for a missing part of the meeting SDK: the notice that an emoji can't be sent in this chat.
package us.zoom.zmsg.view.mm

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

abstract class UnSupportEmojiDialog : ZMDialogFragment() {
    protected abstract fun getMessengerInst(): IMessengerInst
    protected abstract fun getNavContext(): INavContext

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.zm_unsupported_emoji_message_h2021)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
