// Stands in for a missing part of the meeting SDK: the view of an SMS message with several parts; one part is picked out.
package us.zoom.zphone.zpbx.ui.sms

import android.content.Context

class PBXMessageMultipleView(context: Context) : AbsSmsView(context) {
    // With the multiple flag only the part at messageIndex is selected.
    fun setMultipleOptions(multipleFlag: Boolean, messageIndex: Int) {
        isSelected = multipleFlag && messageIndex >= 0
    }
}
