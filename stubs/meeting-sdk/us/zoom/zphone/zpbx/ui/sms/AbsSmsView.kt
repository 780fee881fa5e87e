// Stands in for a missing part of the meeting SDK: the view of one SMS message (its text).
package us.zoom.zphone.zpbx.ui.sms

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

open class AbsSmsView(context: Context) : LinearLayout(context) {
    protected val textView = TextView(context).also { addView(it) }

    open fun setSmsItem(item: SmsMessageItem) {
        textView.text = item.text
    }
}
