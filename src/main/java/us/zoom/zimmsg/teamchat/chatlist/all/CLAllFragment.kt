/*
 * Supplies the shared chat list base fragment with everything the main "All" tab needs: its
 * filter, data source, tracking config, load strategy and empty-state config. The data source
 * wraps the filter and the inherited dataStore. onViewCreated observes the source's state flow and
 * reports load start, data end and failures back to the base class. Completion goes down a web or
 * a local path depending on whether the messenger is web-signed-on. With no chats, the empty view
 * offers either starting a chat or adding contacts, and the phone-contacts choice may request
 * READ_CONTACTS with code 1000, whose result comes back through onRequestPermissionsResult.
 */
package us.zoom.zimmsg.teamchat.chatlist.all

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.ptapp.ZoomPerfTelemetry
import us.zoom.feature.mmchat.uicomm.list.data.DataLoadStrategy
import us.zoom.libtools.utils.launchInViewScope
import us.zoom.proguard.AllChatsDataFilter
import us.zoom.proguard.AllChatsDataSource
import us.zoom.proguard.AllChatsFilterViewModel
import us.zoom.proguard.CLAllViewModel
import us.zoom.proguard.ChatItemPrefetcher
import us.zoom.proguard.ChatListDataFilter
import us.zoom.proguard.ChatListItem
import us.zoom.proguard.ContactMenuItem
import us.zoom.proguard.EmptyViewConfig
import us.zoom.proguard.IMPageTrackConfig
import us.zoom.proguard.ListDataSource
import us.zoom.proguard.PageDrawTracker
import us.zoom.proguard.PageTrackConfig
import us.zoom.proguard.PerfTracker
import us.zoom.proguard.PermissionUtil
import us.zoom.proguard.ZmAppHolder
import us.zoom.proguard.ZmLog
import us.zoom.proguard.observeState
import us.zoom.proguard.startNewChat
import us.zoom.uicommon.adapter.ZMMenuAdapter
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.videomeetings.R
import us.zoom.zimmsg.contacts.MMAddBuddySearchFragment
import us.zoom.zimmsg.dialog.ContactsPermissionFailedDialog
import us.zoom.zimmsg.fragment.MMPhoneContactsInZoomFragment
import us.zoom.zimmsg.model.IMPage
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.teamchat.chatlist.IMCommChatListFragment
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zmsg.util.findFragmentManager

class CLAllFragment : IMCommChatListFragment() {

    companion object {

        private const val TAG = "CLAllFragment"

        /**
         * Shows this fragment inside a SimpleActivity
         */
        @JvmStatic
        fun showAsActivity(fragment: Fragment) {
            SimpleActivity.show(
                fragment,
                CLAllFragment::class.java.name,
                Bundle(),
                0,
                false,
                true,
            )
        }
    }

    /**
     * Uses a provider scoped to this fragment, so every call returns the same view model instance,
     * including the one refreshed in onResume.
     */
    override fun getFilterViewModel(): AllChatsFilterViewModel =
        ViewModelProvider(this).get(AllChatsFilterViewModel::class.java)

    override val dataFilter: ChatListDataFilter = AllChatsDataFilter()

    /**
     * Lazy, so the inherited dataStore is read only when the source is first used rather than
     * during construction. It shares the same filter instance exposed as dataFilter.
     */
    override val dataSource: ListDataSource<String, ChatListItem> by lazy {
        AllChatsDataSource(
            dataFilter = dataFilter,
            dataStore = dataStore,
        )
    }

    private val viewModel: CLAllViewModel by viewModels()

    override val trackConfig: PageTrackConfig = IMPageTrackConfig(IMPage.CHATLIST).apply {
        needSampleMessages = true
    }

    override val tabDef: MMCLTabItemDef get() {
        return MMCLTabItemDef.ALL
    }

    override fun getLogTag(): String {
        return TAG
    }

    override val dataLoadStrategy: DataLoadStrategy get() {
        return DataLoadStrategy.REPEAT
    }

    override val useViewLifecycleForData: Boolean get() {
        return true
    }

    override val isMainTab: Boolean get() {
        return true
    }

    /**
     * A getter, so IMModule.canAddContacts() is checked again on every access. If contacts cannot
     * be added, the button starts a new chat; otherwise it opens the add-contacts menu.
     */
    override val emptyConfigNoFilter: EmptyViewConfig get() {
        return if (!IMModule.canAddContacts()) {
            EmptyViewConfig(
                R.drawable.ic_im_chat_list_empty_all,
                R.string.zm_im_tab_empty_tips_all_902560,
                0,
                R.string.zm_btn_channel_start_new_chat_323431
            ) {
                startNewChat(teamChatViewModel)
            }
        } else {
            EmptyViewConfig(
                R.drawable.ic_im_chat_list_empty_all,
                R.string.zm_im_tab_empty_tips_all_902560,
                0,
                R.string.zm_lbl_add_contacts_79032
            ) {
                inviteNewContact()
            }
        }
    }

    override fun onDrawEnd(pageTrack: PageDrawTracker.PageTrack) {
        PerfTracker.getInstance().onPageDrawEnd(pageTrack)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the filter on every resume, not only on first creation, so it follows changes
        // made while the page was hidden.
        getFilterViewModel().refresh()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The result is handled inside launchInViewScope rather than directly in this callback.
        launchInViewScope {
            handleRequestPermissionResult(requestCode, permissions, grantResults)
        }
    }

    private fun handleRequestPermissionResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?
    ) {
        // Returns without action if either array is null.
        if (permissions == null || grantResults == null) {
            return
        }

        // Request code 1000 is the one sent by showPhoneContactsInZoom. This branch runs whether
        // or not the permission was granted, because the called method checks the permission
        // itself.
        if (requestCode == 1000) {
            // phone match permission
            onContactsPermissionRequestByPhoneMatch()
        }
        // Runs independently of the request code whenever READ_CONTACTS appears in the result. A
        // code-1000 result can therefore both open the phone contacts screen and start a contact
        // sync.
        permissions.find {
            it == Manifest.permission.READ_CONTACTS
        }?.let {
            ZmAppHolder.getInstance().getContactsMatcher().apply {
                updatePermissionState()
                if (canSync()) {
                    sync()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so observation ends when the view is destroyed, not the
        // fragment.
        observeState(
            mutableStateFlow = dataSource.stateFlow(),
            lifecycleOwner = viewLifecycleOwner,
        ) {
            doOnLoadStart {
                ZmLog.d(TAG, "onLoadStart")
                notifyLoadStart()
                ZoomPerfTelemetry.addPerfTelemetryStart(
                    PTAppProtos.PerfMetricsEvents
                        .newBuilder()
                        .setPlatformEvent(3)
                        .build()
                )
            }

            doOnDataEnd {
                // Sets finished on loadInfo before handing it to either notify path.
                it.loadInfo.finished = true
                if (IMModule.getMessenger().isWebSignedOn) {
                    ZmLog.d(TAG, "onDataEnd")
                    notifyDataEnd(it.loadInfo)
                } else {
                    ZmLog.d(TAG, "onDataLocalEnd")
                    notifyDataLocalEnd(it.loadInfo)
                }
                // Prefetches only when the loaded list is non-empty. The prefetcher is cleared
                // again in onDestroyView.
                it.items.takeIf { list ->
                    list.isNotEmpty()
                }?.also { list ->
                    ChatItemPrefetcher.prefetch(list)
                }
            }

            // A failure is reported as a false end state on the same web or local path that a
            // successful load would use.
            doOnLoadFailure { _, _, _ ->
                if (IMModule.getMessenger().isWebSignedOn) {
                    ZmLog.d(TAG, "onDataEnd")
                    notifyDataEndState(false)
                } else {
                    ZmLog.d(TAG, "onDataLocalEnd")
                    notifyDataLocalEndState(false)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ChatItemPrefetcher.clear()
    }

    private fun inviteNewContact() {
        // Does nothing when the fragment has no context.
        val ctx = context ?: return
        val menuAdapter = ZMMenuAdapter<ContactMenuItem>(ctx, false)
        menuAdapter.addAll(viewModel.getAddContactMenuItems())
        val dlg = ZMAlertDialogs.AlertDialogBuilder(ctx)
            .setTitle(
                R.string.zm_lbl_add_contacts_79032
            )
            .setAdapter(menuAdapter) { _, which ->
                val menuItem = menuAdapter.getItem(which)
                // A menu action of 0 opens buddy search and 1 opens phone contacts. Any other
                // value, or a null item, closes the dialog without doing anything.
                if (menuItem?.action == 0) {
                    MMAddBuddySearchFragment.showAsActivity(this)
                } else if (menuItem?.action == 1) {
                    showPhoneContactsInZoom()
                }
            }
            .create()
        dlg.setCanceledOnTouchOutside(true)
        dlg.show()
    }

    private fun onContactsPermissionRequestByPhoneMatch() {
        // Runs after the permission result. If access was granted it opens phone contacts;
        // otherwise it shows the failure dialog, but only when a fragment manager can be found.
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            MMPhoneContactsInZoomFragment.showAsActivity(this, 0)
        } else {
            findFragmentManager()?.let {
                ContactsPermissionFailedDialog.show(it)
            }
        }
    }

    private fun showPhoneContactsInZoom() {
        // With the permission already held, the screen opens at once. Otherwise a request is made
        // with code 1000, and its result leads back to onContactsPermissionRequestByPhoneMatch.
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            MMPhoneContactsInZoomFragment.showAsActivity(this, 0)
       } else {
           zm_requestPermissions(
               arrayOf(Manifest.permission.READ_CONTACTS), 1000
           )
       }
    }
}
