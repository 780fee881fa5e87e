/*
 * Shows the starred tab of the chat list, supplying its own filter, data source, list view model,
 * empty-state view and call receiver to the shared list fragment. Star changes reported by the
 * receiver reload the page data. Between onStart and onStop the fragment is registered on the
 * event bus. There, star events go to the starred list view model, and a draft event opens the
 * drafts tab. When the view is created, the fragment starts observing deep links and share-link
 * events and sends the messenger a sidebar section event. When the view is destroyed, it sends a
 * matching event.
 */
package us.zoom.zimmsg.teamchat.chatlist.starred

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.IMProtos

import org.greenrobot.eventbus.Subscribe

import us.zoom.proguard.CLStarredCallReceiver
import us.zoom.proguard.CLStarredDataFilter
import us.zoom.proguard.CLStarredDataSource
import us.zoom.proguard.CLStarredFilterViewModel
import us.zoom.proguard.CLStarredListViewModel
import us.zoom.proguard.ChatListDataFilter
import us.zoom.proguard.ChatListDataSource
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.DeepLinkInfo
import us.zoom.proguard.EmptyViewConfig
import us.zoom.proguard.EventBus
import us.zoom.proguard.MeetingChatHelper
import us.zoom.proguard.NewChatHelper
import us.zoom.proguard.StarEvent
import us.zoom.proguard.SubUICallReceiver
import us.zoom.videomeetings.R
import us.zoom.zimmsg.draft.MMDraftsTabViewPagerFragment
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.teamchat.chatlist.IMCommChatListFragment
import us.zoom.zimmsg.teamchat.chatlist.comm.IMChatListViewModel
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zimmsg.view.mm.IMWelcomeToZoomShareLinkFragment
import us.zoom.zmsg.deeplink.DeepLinkUtils
import us.zoom.zmsg.eventbus.ZMDraftEvent
import us.zoom.zmsg.util.collectLiveDataInViewLifecycle

class CLStarredFragment : IMCommChatListFragment() {

    companion object {
        private const val TAG = "CLStarredFragment"

        @JvmStatic
        fun showAsActivity(fragment: Fragment) {
            // Unlike the meeting-chats launcher, this passes show_sub_topbar = true in the
            // argument bundle.
            val inputBundle = Bundle().apply {
                putBoolean("show_sub_topbar", true)
            }
            SimpleActivity.show(
                fragment,
                CLStarredFragment::class.java.name,
                inputBundle,
                0,
                false,
                true
            )
        }
    }


    override fun getFilterViewModel(): CLStarredFilterViewModel =
        ViewModelProvider(this)[CLStarredFilterViewModel::class.java]

    /**
     * onStarEvent casts listViewModel to CLStarredListViewModel, so the list view model must be of
     * that type or the cast throws.
     */
    override fun createSubViewModel(dataFilter: ChatListDataFilter): IMChatListViewModel =
        CLStarredListViewModel(dataFilter)

    override val tabDef: MMCLTabItemDef get() = MMCLTabItemDef.STARRED

    override fun getLogTag(): String = TAG

    override val dataFilter: ChatListDataFilter = CLStarredDataFilter()

    override val dataSource: ChatListDataSource<String, ChatListItem> by lazy {
        CLStarredDataSource(dataFilter, dataStore)
    }

    /**
     * A getter rather than a stored value, so isNewChatDisabled() is checked again each time the
     * empty view is built. When new chat is allowed, the config adds a button that starts a new
     * chat through teamChatViewModel.
     */
    override val emptyConfigNoFilter: EmptyViewConfig
        get() {
            return if (MeetingChatHelper.isNewChatDisabled()) {
                EmptyViewConfig(
                    R.drawable.ic_im_chat_list_empty_all,
                    R.string.zm_im_tab_empty_tips_all_902560
                )
            } else {
                EmptyViewConfig(
                    R.drawable.ic_im_chat_list_empty_all,
                    R.string.zm_im_tab_empty_tips_all_902560,
                    0,
                    R.string.zm_btn_channel_start_new_chat_323431
                ) {
                    NewChatHelper.startNewChat(teamChatViewModel)
                }
            }
        }

    /**
     * The hide menu is turned off for this tab.
     */
    override val showHideMenu: Boolean = false

    override fun createSubUICallReceivers(): List<SubUICallReceiver> {
        val starReceiver = CLStarredCallReceiver(dataStore)
        // Reloads the whole page whenever the receiver reports starred data changes, and only
        // while the view exists.
        collectLiveDataInViewLifecycle(starReceiver.dataChanges) {
            initPageData()
        }
        return listOf(starReceiver)
    }

    @Subscribe
    fun onMessageEvent(event: ZMDraftEvent) {
        if (event.type == ZMDraftEvent.EventType.OPEN_SCHEDULE_TAB) {
            MMDraftsTabViewPagerFragment.show(activity, getFragmentManagerByType(1), true)
        }
    }

    @Subscribe
    fun onStarEvent(event: StarEvent) {
        (listViewModel as CLStarredListViewModel).handleStarEvent(event)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Sends the same section event as onViewCreated, with only the first argument changed. It
        // is skipped when there is no messenger.
        messengerInst.zoomMessenger
            ?.NotifySidebarSectionEvent(2, 2, null)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so no events reach this fragment
        // while it is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment has no activity, neither deep-link observation nor the sidebar
        // notification happens.
        activity?.let { context ->
            DeepLinkUtils.observeDeepLinks(
                context,
                deepLinkViewModel,
                viewLifecycleOwner,
                childFragmentManager,
                this,
                null,
                IMModule.getInstance()
            ) {
            }
            // Expects pair.first to be a DeepLinkInfo and pair.second to be a non-null
            // PrevewGroupInfo. Otherwise the casts or the !! throw.
            deepLinkViewModel.getShareLinkEvent().observe(viewLifecycleOwner) { pair ->
                IMWelcomeToZoomShareLinkFragment.show(
                    context.supportFragmentManager,
                    (pair.first as DeepLinkInfo).getSessionId(),
                    (pair.first as DeepLinkInfo).getMessageId(),
                    pair.second!! as IMProtos.PrevewGroupInfo
                )
            }
            // Sent only after the deep-link observers are set up, and only when a messenger
            // exists.
            messengerInst.zoomMessenger?.NotifySidebarSectionEvent(
                1, 2, null
            )
        }
    }
}
