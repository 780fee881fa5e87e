/*
 * Shows the meeting-chats tab of the chat list by giving the shared list fragment its filter, data
 * source, empty-state view and call receiver. Two flows are wired to the receiver. Each request id
 * from the helper's request stream is handed to it, so that the matching response can fill the
 * list. Each meeting data change it reports reloads the page data.
 */
package us.zoom.zimmsg.teamchat.chatlist.meetingchats

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.belrozo.videobox.SimpleActivity

import us.zoom.proguard.CLMeetingChatDataFilter
import us.zoom.proguard.CLMeetingChatDataSource
import us.zoom.proguard.CLMeetingChatFilterViewModel
import us.zoom.proguard.ChatListDataFilter
import us.zoom.proguard.ChatListDataSource
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.EmptyViewConfig
import us.zoom.proguard.MeetingChatListHelper
import us.zoom.proguard.SubUICallReceiver
import us.zoom.videomeetings.R
import us.zoom.zimmsg.teamchat.chatlist.IMCommChatListFragment
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zmsg.util.collectInLifecycleScope
import us.zoom.zmsg.util.collectLiveDataInViewLifecycle

class CLMeetingChatFragment : IMCommChatListFragment() {

    companion object {
        private const val TAG = "CLMeetingChatFragment"

        @JvmStatic
        fun showAsActivity(fragment: Fragment) {
            SimpleActivity.show(
                fragment,
                CLMeetingChatFragment::class.java.name,
                Bundle(),
                0,
                false,
                true
            )
        }
    }

    /**
     * Scoped to this fragment, so repeated calls return the same view model while the fragment
     * lives.
     */
    override fun getFilterViewModel(): CLMeetingChatFilterViewModel =
        ViewModelProvider(this)[CLMeetingChatFilterViewModel::class.java]

    override val tabDef: MMCLTabItemDef get() = MMCLTabItemDef.MEETING_CHATS

    override fun getLogTag(): String = TAG

    override val dataFilter: ChatListDataFilter = CLMeetingChatDataFilter()
    /**
     * Created on first access, so dataStore and dataFilter are read at that moment rather than
     * during construction.
     */
    override val dataSource: ChatListDataSource<String, ChatListItem> by lazy {
        CLMeetingChatDataSource(dataFilter, dataStore)
    }

    override val emptyConfigNoFilter: EmptyViewConfig
        get() = EmptyViewConfig(
            R.drawable.ic_im_chat_list_empty_meetingchats,
            R.string.zm_im_tab_empty_tips_meeting_chats_902560
        )

    override fun createSubUICallReceivers(): List<SubUICallReceiver> {
        // A fresh receiver is made each time this runs. Only this instance gets the request ids
        // and reports the changes.
        val callReceiver = CLMeetingChatCallReceiver(dataStore)

        // Tied to the view lifecycle, so reloads stop once the view is destroyed.
        collectLiveDataInViewLifecycle(callReceiver.meetingChanges) {
            initPageData()
        }

        // Each emitted id becomes the receiver's pending id, so only the response to the latest
        // request is accepted.
        collectInLifecycleScope(dataLifecycleScope, MeetingChatListHelper.getMeetingListRequests(), true) {
            callReceiver.requestMeetingList(it)
        }

        return listOf(callReceiver)
    }


}
