/*
 * Shows the reminders list as a message-list fragment, driven by an MMRemindersViewModel that
 * setupViewModel builds in onCreateView from the lazily made adapter and filter type. The view
 * model's state LiveData sets the loading and empty flags and the adapter items. Three flows,
 * collected only while the view is STARTED, supply scroll positions, toast texts and counts of
 * messages that are no longer available. Launch arguments may carry a notification session id and
 * server time, which are passed to viewModel.loadNotification. Adapter callbacks return through
 * ReminderActionListener, which removes a reminder or opens a remind-me sheet.
 */
package us.zoom.zimmsg.teamchat.reminders

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.IMProtos
import kotlinx.coroutines.launch
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.proguard.ChatOptionManager
import us.zoom.proguard.Dismissable
import us.zoom.proguard.DialogUtils
import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessageRepository
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.proguard.IReminderHost
import us.zoom.proguard.MessengerProvider
import us.zoom.proguard.MsgListBinding
import us.zoom.proguard.NavContextManager
import us.zoom.proguard.ReminderRepositoryFactory
import us.zoom.proguard.ReminderUiState
import us.zoom.proguard.ReminderViewModelFactory
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.TopBarConfig
import us.zoom.proguard.ZmMessageItem
import us.zoom.proguard.exhaustive
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.reminder.ReminderAdapter
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef
import us.zoom.zimmsg.view.mm.IMRemindMeSheetFragment
import us.zoom.zmsg.fragment.comm.MMCommMsgListFragment
import us.zoom.zmsg.livedata.RemindersLivedata
import us.zoom.zmsg.view.mm.RemindMeSheetFragment
import us.zoom.zmsg.viewmodel.MMRemindersViewModel

/**
 * Passes itself to the view model factory as the IReminderHost, so the view model can call back
 * into this fragment, for example through loadNotificationReminder.
 */
class IMRemindersFragment : MMCommMsgListFragment(), IReminderHost {
    companion object {
        private const val TAG = "IMRemindersFragment"

        const val REMINDER_FILTER_TYPE_KEY = "reminder_filter_type"

        const val NOTIFICATION_SESSION_ID_KEY = "notification_session_id"

        const val NOTIFICATION_SERVER_TIME_KEY = "notification_server_time"

        /**
         * Empty-state title and subtitle strings for each of the three filter types; a filter type
         * with no entry leaves the empty view's text as the layout sets it.
         */
        private val EMPTY_RES_BY_FILTER = hashMapOf(
            RemindersLivedata.Companion.ReminderFilterType.All to EmptyRes(
                noItemTextViewTitleRes = R.string.zm_mm_lbl_no_reminders_all_title_285622,
                noItemTextViewRes = R.string.zm_mm_lbl_no_reminders_all_sub_title_285622
            ),
            RemindersLivedata.Companion.ReminderFilterType.Upcoming to EmptyRes(
                noItemTextViewTitleRes = R.string.zm_mm_lbl_no_reminders_upcoming_title_285622,
                noItemTextViewRes = R.string.zm_mm_lbl_no_reminders_upcoming_sub_title_285622
            ),
            RemindersLivedata.Companion.ReminderFilterType.Past to EmptyRes(
                noItemTextViewTitleRes = R.string.zm_mm_lbl_no_reminders_past_title_285622,
                noItemTextViewRes = R.string.zm_mm_lbl_no_reminders_past_sub_title_285622
            )
        )

        @JvmStatic
        fun show(
            activity: ZMActivity,
            sessionId: String? = null,
            serverTime: Long? = null
        ) {
            val args = Bundle().apply {
                // putString stores the key even when sessionId is null, so containsKey on it is
                // true for every launch through show.
                putString(NOTIFICATION_SESSION_ID_KEY, sessionId)
                // The time key is written only for a non-null serverTime, so reading it back
                // without the key gives Bundle's default of 0.
                serverTime?.let { time ->
                    putLong(NOTIFICATION_SERVER_TIME_KEY, time)
                }
                putBoolean("show_sub_topbar", true)
            }
            SimpleActivity.show(
                activity,
                IMRemindersFragment::class.java.name,
                args,
                0,
                false,
                true
            )
        }
    }

    /**
     * Holds string resource ids, not text; they are resolved when set on the empty view's
     * TextViews.
     */
    private data class EmptyRes(
        val noItemTextViewTitleRes: Int,
        val noItemTextViewRes: Int
    )

    /**
     * Set only after a notification load has actually started, so a call that was skipped can
     * succeed later; it is reset when a new fragment instance is made.
     */
    private var hasLoadedNotification = false

    private var dialog: Dialog? = null

    /**
     * Read from arguments on first use, which happens while setupViewModel builds the factory.
     */
    private val filterType by lazy { readFilterType() }

    /**
     * Needs an attached context because of requireContext; the one instance is shared by the view
     * model and the RecyclerView.
     */
    private val reminderAdapter by lazy { createAdapter() }

    /**
     * Assigned in onCreateView; getMessageRepository, onPause, onResume and the listener throw if
     * they run before that.
     */
    private lateinit var viewModel: MMRemindersViewModel

    override fun getFragmentName(): String = TAG

    override fun getEmptyLayoutId(): Int? = R.layout.zm_mm_reminders_empty

    override fun isBindingLegacy(): Boolean = true

    override fun getListType(): Int = 99

    override fun getChatOption(): IChatOption = ChatOptionManager.getInstance()

    override fun getMessengerInst(): IMessengerInst = IMModule.getInstance()

    override fun getNavContext(): INavContext = NavContextManager.getInstance()

    override fun getMessageRepository(): IMessageRepository? = viewModel.getMessageRepository()

    override fun getSessionId2(): String = MMCLTabItemDef.REMINDERS.tabKey()

    /**
     * Reflects only the items most recently given to the adapter by the state observer.
     */
    override fun getMessageList(): List<ZmMessageItem> = reminderAdapter.getItems()

    /**
     * The left button and rightButton1 get default TopBarButton instances, and the title comes
     * from titleRes.
     */
    override fun createListOptions(): TopBarConfig = TopBarConfig().apply {
        setTitle(titleRes)
        setLeftButton(TopBarConfig.TopBarButton())
        rightButton1 = TopBarConfig.TopBarButton()
    }

    @get:StringRes
    override val titleRes: Int
        get() = MMCLTabItemDef.REMINDERS.tabNameRes()

    override fun setupTopBar(binding: MsgListBinding) {
        binding.topBarStub.apply {
            layoutResource = R.layout.layout_zm_comm_topbar
            // The cast throws if the root of the inflated layout is not a ZMPrismDefaultTopBar.
            inflate().also { topBar ->
                topBar.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                setTopBar(topBar as ZMPrismDefaultTopBar)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the fragment show its view in its container rather than in a dialog window.
        showsDialog = false
        // Registers the notification session, which may be null, for outdated-message checks;
        // onDestroyView removes it with the same arguments.
        MessengerProvider.getMessenger()?.addSessionForOutdatedMsgCheck(arguments?.getString(NOTIFICATION_SESSION_ID_KEY), 3)
    }

    override fun loadNotificationReminder() {
        if (!hasLoadedNotification) {
            val sessionId = arguments?.getString(NOTIFICATION_SESSION_ID_KEY)
            // Missing arguments or a missing time key both give 0, and 0 blocks the load below.
            val serverTime = arguments?.getLong(NOTIFICATION_SERVER_TIME_KEY) ?: 0L
            // Example: session "abc" with time 0 skips the load and keeps the flag false; session
            // "abc" with a nonzero time loads once and sets the flag.
            if (sessionId?.isNotEmpty() == true && serverTime != 0L) {
                viewModel.loadNotification(sessionId, serverTime)
                hasLoadedNotification = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs after super has built the binding, so the observers and collectors below attach to
        // this view's lifecycle owner.
        setupViewModel()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Close the page when it was not opened from a reminder notification
        if (!viewModel.isLoaded()) {
            if (arguments?.containsKey(NOTIFICATION_SESSION_ID_KEY) == false &&
                arguments?.containsKey(NOTIFICATION_SERVER_TIME_KEY) == false
            ) {
                ToastUtils.show(resources.getString(R.string.zm_mm_reminders_disabled_285622), 1)
                dismissFragment()
                return
            }
        }
        setupRecyclerAndEmptyView()
        // With a session id but no time key, getLong returns 0 and that 0 is passed to
        // loadNotification.
        arguments?.getString(NOTIFICATION_SESSION_ID_KEY)?.also {
            arguments?.getLong(NOTIFICATION_SERVER_TIME_KEY)?.also { serverTime ->
                viewModel.loadNotification(it, serverTime)
            }
        }
    }

    override fun onDestroyView() {
        // Removes the session registered in onCreate, then closes the sheet and any dialog before
        // super tears down the view.
        MessengerProvider.getMessenger()?.removeSessionForOutdatedMsgCheck(arguments?.getString(NOTIFICATION_SESSION_ID_KEY), 3)
        dismissSheet()
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    private fun setupViewModel() {
        // Scoped to this fragment, so the same view model survives view recreation and the factory
        // is used only when it is first created.
        viewModel = ViewModelProvider(
            this,
            ReminderViewModelFactory(
                ReminderRepositoryFactory.create(IMModule.getInstance()),
                requireActivity().application,
                IMModule.getInstance(),
                NavContextManager.getInstance(),
                reminderAdapter,
                messengerViewModel,
                filterType,
                this
            )
        ).get(MMRemindersViewModel::class.java)

        // Loading empties the adapter and raises the loading flag; Loaded sets the empty flag from
        // the item count before clearing loading, and exhaustive makes the when cover every state.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ReminderUiState.Loading -> {
                    loadStateFlow.value = true
                    reminderAdapter.setItems(emptyList())
                }
                is ReminderUiState.Loaded -> {
                    emptyStateFlow.value = state.items().isEmpty()
                    loadStateFlow.value = false
                    reminderAdapter.setItems(state.items())
                }
            }.exhaustive
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors are cancelled when the view drops below STARTED and restarted on return,
            // so events are handled only while the page is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.scrollPositions.collect { position ->
                        if (position >= 0) {
                            // Negative positions are ignored; post delays the scroll until the
                            // RecyclerView has handled pending layout.
                            binding?.recyclerView?.post {
                                scrollToPositionInView(position)
                            }
                        }
                    }
                }
                launch {
                    viewModel.toastMessages.collect { message ->
                        ToastUtils.show(getString(message), 1)
                    }
                }
                launch {
                    viewModel.unavailableCounts.collect { count ->
                        if (count > 0 && context != null) {
                            val msg = requireContext().resources.getQuantityString(
                                R.plurals.zm_mm_reminders_messages_no_longer_available_285622,
                                count, count
                            )
                            // The previous dialog is closed first so at most one is open, and the
                            // new one is kept for onDestroyView to close.
                            dialog?.dismiss()
                            dialog = DialogUtils.createDialog(requireActivity(), msg)
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with register in onResume; both methods also refresh the view model, so the list
        // is reloaded each time the page leaves or returns to the foreground.
        eventListener.unregister()
        dismissSheet()
        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        eventListener.register(this)
        viewModel.refresh()
    }

    /**
     * A missing argument or one of another type falls back to All.
     */
    private fun readFilterType() = (arguments?.getSerializable(REMINDER_FILTER_TYPE_KEY) as? RemindersLivedata.Companion.ReminderFilterType)
        ?: RemindersLivedata.Companion.ReminderFilterType.All

    private fun createAdapter(): ReminderAdapter = ReminderAdapter(
        ReminderActionListener(this),
        this,
        requireContext()
    )

    private fun setupRecyclerAndEmptyView() {
        binding?.run {
            recyclerView?.apply {
                adapter = reminderAdapter
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)
            }
        }

        val noItemTextView = emptyView?.findViewById<TextView>(R.id.noItemTextView)
        val noDataTitleTextView = emptyView?.findViewById<TextView>(R.id.noItemTextViewTitle)
        // Sets the empty view's texts for the chosen filter; the empty view itself is shown or
        // hidden through emptyStateFlow.
        EMPTY_RES_BY_FILTER[filterType]?.also { resources ->
            noItemTextView?.setText(resources.noItemTextViewRes)
            noDataTitleTextView?.setText(resources.noItemTextViewTitleRes)
        }
    }

    private fun scrollToPositionInView(index: Int) {
        binding?.recyclerView?.smoothScrollToPosition(index)
    }

    private fun dismissSheet() {
        (getComponent(Dismissable::class.java) as? Dismissable)?.dismiss()
    }

    /**
     * Holds a strong reference to the fragment and, as a nested class, reads its private viewModel
     * and dismissSheet.
     */
    private class ReminderActionListener(
        private val fragment: IMRemindersFragment
    ) : ReminderAdapter.Listener {

        override fun onPositionChanged(lastPosition: Int) {}

        override fun onReminderRemoveRequested(reminderInfo: IMProtos.ReminderInfo) {
            // The sheet is closed before removing; a false result from removeReminder shows an
            // error toast.
            fragment.dismissSheet()
            if (!fragment.viewModel.removeReminder(reminderInfo)) {
                ToastUtils.show(fragment.getString(R.string.zm_mm_reminders_reminder_error_285622), 1)
            }
        }

        override fun onReminderActionSelected(
            reminderInfo: IMProtos.ReminderInfo,
            reminderMsgIsFromGroup: Boolean,
            reminderAction: RemindMeSheetFragment.Action
        ) {
            // The position is looked up before the activity check; a null position is sent to the
            // sheet as 0, and a detached fragment shows no sheet.
            fragment.viewModel.getReminderPosition(reminderInfo).also { position ->
                if (fragment.activity == null) return

                IMRemindMeSheetFragment.newInstance(
                    reminderInfo.session,
                    reminderInfo.msgId,
                    reminderInfo.svrTime,
                    position ?: 0,
                    reminderMsgIsFromGroup,
                    reminderAction
                ).show(
                    fragment.requireActivity().supportFragmentManager,
                    "RemindMeSheetFragment"
                )
            }
        }
    }
}
