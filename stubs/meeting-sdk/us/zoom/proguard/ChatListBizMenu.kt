// Stands in for a missing part of the meeting SDK: the chat list's row menu (mark read or unread, hide) and what it changed.
package us.zoom.proguard

import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.videomeetings.R

class ChatListBizMenu(
    private val fragment: Fragment,
    private val dataStore: ChatListDataStore,
    private val deepLinkViewModel: DeepLinkViewModel,
    private val teamChatViewModel: TeamChatViewModel,
) : ChatListBiz {
    private val changes = MutableLiveData<ChatListItem>()

    override fun setup(host: ChatListHost, context: LifecycleContext) {}

    fun itemChanges(): LiveData<ChatListItem> = changes

    // False when there is no screen to show the menu on.
    fun showItemMenu(fragment: Fragment, inst: IMessengerInst, item: ChatListItem, showHide: Boolean, tabType: Int?): Boolean {
        val context = fragment.context ?: return false
        val labels = mutableListOf(context.getString(if (item.unreadCount > 0) R.string.zm_mm_mark_as_read_14756 else R.string.zm_mm_mark_as_unread_14756))
        if (showHide) labels.add(context.getString(R.string.zm_mm_lbl_hide_chat_508223))
        ZMAlertDialogs.AlertDialogBuilder(context)
            .setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, labels)) { _, which ->
                if (which == 0) markItemRead(inst, item, item.unreadCount > 0) else hideItem(item)
            }
            .create().show()
        return true
    }

    fun markItemRead(inst: IMessengerInst, item: ChatListItem, markRead: Boolean) {
        item.unreadCount = if (markRead) 0 else maxOf(item.unreadCount, 1)
        changes.value = item
    }

    private fun hideItem(item: ChatListItem) {
        dataStore.remove(item.sessionId)
        changes.value = item
    }
}
