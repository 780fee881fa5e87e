// Stands in for a missing part of the meeting SDK: a phone search result row: the contact's name and number, with a call action.
package us.zoom.proguard

import android.content.Context
import android.widget.TextView
import us.zoom.zmsg.model.ZmBuddyMetaInfo

class PbxSearchItemView(context: Context) : TextView(context) {
    fun interface ActionClickListener {
        fun onActionClick(item: ZmBuddyMetaInfo)
    }

    fun bind(item: ZmBuddyMetaInfo, listener: ActionClickListener?, removeAction: Boolean) {
        text = listOfNotNull(item.screenName, item.buddyExtendInfo?.buddyPhoneNumber).joinToString("\n")
        setOnClickListener(if (listener == null || removeAction) null else OnClickListener { listener.onActionClick(item) })
    }
}
