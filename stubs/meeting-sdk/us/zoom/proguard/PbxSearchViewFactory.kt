// Stands in for a missing part of the meeting SDK: makes (or reuses) the row view of a phone search result.
package us.zoom.proguard

import android.content.Context
import android.view.View
import us.zoom.zmsg.model.ZmBuddyMetaInfo

object PbxSearchViewFactory {
    @JvmStatic fun createPbxSearchView(
        context: Context, convertView: View?, item: ZmBuddyMetaInfo?, isContactsView: Boolean, showAction: Boolean,
        searchMode: Boolean, filter: String?, filterType: Int, listener: PbxSearchItemView.ActionClickListener?,
        removeAvatarAndAction: Boolean,
    ): View {
        val view = convertView as? PbxSearchItemView ?: PbxSearchItemView(context)
        if (item != null) view.bind(item, listener, removeAvatarAndAction || !showAction)
        return view
    }
}
