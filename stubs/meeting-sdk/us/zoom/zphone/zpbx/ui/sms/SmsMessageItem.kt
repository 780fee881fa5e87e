// Stands in for a missing part of the meeting SDK: a message of the phone's SMS session and the view that shows it.
package us.zoom.zphone.zpbx.ui.sms

import android.content.Context

class SmsMessageItem(val text: CharSequence? = null, val viewType: Int = VIEW_TYPE_TEXT) {
    companion object {
        const val VIEW_TYPE_TEXT = 0
        const val VIEW_TYPE_MULTIPLE = 1

        @JvmStatic fun createSmsView(context: Context, viewType: Int): AbsSmsView =
            if (viewType == VIEW_TYPE_MULTIPLE) PBXMessageMultipleView(context) else AbsSmsView(context)
    }
}
