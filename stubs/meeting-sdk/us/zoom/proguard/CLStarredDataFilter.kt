// Stands in for a missing part of the meeting SDK: the Starred tab shows the sessions the user starred.
package us.zoom.proguard

import us.zoom.zimmsg.module.IMModule

class CLStarredDataFilter : ChatListDataFilter() {
    override fun accept(item: ChatListItem): Boolean =
        IMModule.getInstance().zoomMessenger?.starSessionGetAll()?.contains(item.sessionId) == true
}
