/*
 * Runs four notification checks (device settings, app settings, connections and a test
 * notification) in a coroutine tied to the view's lifecycle, and mirrors each streamed result into
 * its row, a message banner and a quick-fix row. runChecks builds the checks and a CheckContext,
 * disables the run-again button and resets the rows. Each result the runner reports is then merged
 * into checkResults and the screen is redrawn, and the final report replaces that map when the run
 * ends. refreshBanner, refreshQuickFix and applyQuickFixes read only checkResults, so that map is
 * the state they all share. The send-report row lets the user pick a chat session, and
 * onActivityResult sends the first feedback log file to it.
 */
package com.belrozo.videobox.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.notification.troubleshoot.check.TestNotificationCheck
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootCheckType
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootExecutionMode
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootQuickFixOption
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootStatus
import com.belrozo.videobox.notification.troubleshoot.provider.RealPushTestNotificationProvider
import com.belrozo.videobox.notification.troubleshoot.runner.NotificationTroubleshootRunner
import com.belrozo.videobox.ptapp.ZmPTApp
import com.belrozo.videobox.util.NotificationMgr
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import us.zoom.module.api.sign.IZmSignService
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.proguard.CheckContext
import us.zoom.proguard.CheckResult
import us.zoom.proguard.ChatFileSender
import us.zoom.proguard.ConnectionsCheck
import us.zoom.proguard.DeviceSettingsCheck
import us.zoom.proguard.EmojiKeyUtils
import us.zoom.proguard.FileCopier
import us.zoom.proguard.FileTransferManager
import us.zoom.proguard.NotificationCheck
import us.zoom.proguard.NotificationSettingsHelper
import us.zoom.proguard.PresenceViewModel
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.WebViewUtils
import us.zoom.proguard.ZoomSettingsCheck
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule

/**
 * Closes itself with dismissOrFinish, so the same class works whether it is shown as a dialog or
 * hosted full-screen inside an activity.
 */
class SettingNotificationTroubleshootingFragment : ZMDialogFragment() {
    private lateinit var presenceViewModel: PresenceViewModel
    private lateinit var runAgainButton: TextView

    private lateinit var bannerView: View
    private lateinit var bannerIconView: ImageView
    private lateinit var bannerTextView: TextView
    private lateinit var bannerActionView: TextView

    private lateinit var quickFixRow: View
    private lateinit var quickFixTextView: TextView

    private lateinit var helpCenterRow: View
    private lateinit var sendReportRow: View

    /**
     * Each holder bundles the views of one check type's row; updateRow chooses the holder from the
     * result type, and resetRows walks all four.
     */
    private lateinit var deviceRow: CheckRowViews
    private lateinit var zoomRow: CheckRowViews
    private lateinit var connectionRow: CheckRowViews
    private lateinit var testRow: CheckRowViews

    /**
     * Keyed by check type, so a newer result for a type replaces the older one. It is emptied at
     * the start of every run so the banner and quick fix never mix in results from an earlier run.
     */
    private var checkResults: Map<NotificationTroubleshootCheckType, CheckResult> = emptyMap()
    /**
     * The run in progress. It is cancelled before a new run starts and when the view is destroyed,
     * so only one run updates the rows at a time.
     */
    private var runJob: Job? = null
    /**
     * Set only when applyQuickFixes opens the system notification settings; onResume consumes it
     * once, when the user comes back.
     */
    private var pendingRecheck = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.zm_fragment_notification_troubleshooting,
            container,
            false
        )
    }

    override fun onDestroyView() {
        // Cancelled before super so the run's callbacks stop touching views that are being torn
        // down.
        runJob?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (pendingRecheck) {
            // Cleared before rerunning so a later resume does not start yet another run.
            pendingRecheck = false
            runChecks()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment; it is read by the app-settings check and written by the
        // presence quick fix.
        presenceViewModel = ViewModelProvider(this).get(PresenceViewModel::class.java)

        val topBar = view.findViewById<ZMPrismDefaultTopBar>(R.id.topBar)
        // Back and cancel both close the screen the same way; the top bar is looked up as
        // nullable, so a layout without it just skips this.
        topBar?.setActionListener(object : ZMPrismDefaultTopBar.ActionListener {
            override fun onBack() {
                dismissOrFinish()
            }

            override fun onCancel() {
                dismissOrFinish()
            }
        })
        runAgainButton = view.findViewById(R.id.btnRunAgainTop)

        bannerView = view.findViewById(R.id.panelMessageBanner)
        bannerIconView = view.findViewById(R.id.imgMessageBannerIcon)
        bannerTextView = view.findViewById(R.id.txtMessageBannerText)
        bannerActionView = view.findViewById(R.id.btnMessageBannerAction)

        quickFixRow = view.findViewById(R.id.panelQuickFix)
        quickFixTextView = view.findViewById(R.id.txtQuickFix)

        helpCenterRow = view.findViewById(R.id.panelHelpCenter)
        sendReportRow = view.findViewById(R.id.panelSendReport)

        deviceRow = createRowViews(view, NotificationTroubleshootCheckType.DEVICE_SETTINGS, R.id.panelDeviceCheck, R.id.imgDeviceCheckLeading, R.id.txtDeviceCheckTitle, R.id.panelDeviceCheckAccessory, R.id.progressDeviceCheck, R.id.imgDeviceCheckStatus)
        zoomRow = createRowViews(view, NotificationTroubleshootCheckType.ZOOM_SETTINGS, R.id.panelZoomCheck, R.id.imgZoomCheckLeading, R.id.txtZoomCheckTitle, R.id.panelZoomCheckAccessory, R.id.progressZoomCheck, R.id.imgZoomCheckStatus)
        connectionRow = createRowViews(view, NotificationTroubleshootCheckType.CONNECTIONS, R.id.panelConnectionCheck, R.id.imgConnectionCheckLeading, R.id.txtConnectionCheckTitle, R.id.panelConnectionCheckAccessory, R.id.progressConnectionCheck, R.id.imgConnectionCheckStatus)
        testRow = createRowViews(view, NotificationTroubleshootCheckType.TEST_NOTIFICATION, R.id.panelTestCheck, R.id.imgTestCheckLeading, R.id.txtTestCheckTitle, R.id.panelTestCheckAccessory, R.id.progressTestCheck, R.id.imgTestCheckStatus)

        runAgainButton.setOnClickListener { runChecks() }
        quickFixRow.setOnClickListener { applyQuickFixes() }
        sendReportRow.setOnClickListener { onSendReportClick() }
        helpCenterRow.setOnClickListener { onHelpCenterClick() }

        // Order matters: the rows are reset and the banner and quick fix are refreshed while
        // checkResults is still empty, which hides them, before the first run starts.
        setAccessibilityLabels()
        resetRows()
        refreshBanner()
        refreshQuickFix()
        runChecks()
    }

    /**
     * Looks up one row's views under rootView by the given ids and tags them with their check
     * type.
     */
    private fun createRowViews(
        rootView: View,
        type: NotificationTroubleshootCheckType,
        rowId: Int,
        leadingIconId: Int,
        titleId: Int,
        accessoryId: Int,
        progressId: Int,
        statusIconId: Int
    ): CheckRowViews {
        return CheckRowViews(
            type = type,
            rowView = rootView.findViewById(rowId),
            leadingIconView = rootView.findViewById(leadingIconId),
            titleView = rootView.findViewById(titleId),
            accessoryView = rootView.findViewById(accessoryId),
            progressView = rootView.findViewById(progressId),
            statusIconView = rootView.findViewById(statusIconId)
        )
    }

    private fun runChecks() {
        // Without an attached activity nothing is reset or started, and the previous results stay
        // on screen.
        val context = activity ?: return
        runJob?.cancel()
        checkResults = emptyMap()

        // The presence status and the web sign-on state are passed as functions rather than
        // values, so the checks get a way to read them instead of a fixed snapshot.
        val checks = listOf<NotificationCheck>(
            DeviceSettingsCheck(),
            ZoomSettingsCheck { presenceViewModel.getPresenceStatus() },
            ConnectionsCheck(::isWebSignedOn),
            TestNotificationCheck(RealPushTestNotificationProvider())
        )
        // Uses the application context and a fresh run id for every run, in local-only execution
        // mode.
        val checkContext = CheckContext(
            context.applicationContext,
            NotificationTroubleshootExecutionMode.LOCAL_ONLY,
            NotificationTroubleshootRunner.generateRunId()
        )

        runAgainButton.isEnabled = false
        runAgainButton.alpha = 0.45f
        resetRows()

        // Launched in the view lifecycle's scope, so the run also ends when the view goes away.
        // The callback can fire more than once per check, because updateRow also handles RUNNING
        // results.
        runJob = viewLifecycleOwner.lifecycleScope.launch {
            val runner = NotificationTroubleshootRunner(checks)
            val report = runner.run(checkContext) { result ->
                checkResults = checkResults + (result.type to result)
                updateRow(result)
                refreshBanner()
                refreshQuickFix()
            }
            // The final report replaces the streamed map, so any type the report lacks is dropped
            // from the banner and quick fix.
            checkResults = report.checks.associateBy { it.type }
            refreshBanner()
            refreshQuickFix()
            runAgainButton.isEnabled = true
            runAgainButton.alpha = 1f
        }
    }

    /**
     * Hides the accessory, spinner and status icon, and undoes the alpha and offset that updateRow
     * animates.
     */
    private fun resetRows() {
        listOf(deviceRow, zoomRow, connectionRow, testRow).forEach { row ->
            row.leadingIconView.setImageResource(row.type.getRowIconRes())
            row.accessoryView.isVisible = false
            row.progressView.isVisible = false
            row.statusIconView.isVisible = false
            row.statusIconView.contentDescription = null
            row.rowView.alpha = 1f
            row.rowView.translationY = 0f
        }
    }

    private fun updateRow(result: CheckResult) {
        // Exhaustive over the enum, so adding a check type forces a matching row here.
        val row = when (result.type) {
            NotificationTroubleshootCheckType.DEVICE_SETTINGS -> deviceRow
            NotificationTroubleshootCheckType.ZOOM_SETTINGS -> zoomRow
            NotificationTroubleshootCheckType.CONNECTIONS -> connectionRow
            NotificationTroubleshootCheckType.TEST_NOTIFICATION -> testRow
        }

        row.leadingIconView.setImageResource(result.type.getRowIconRes())
        row.accessoryView.isVisible = true

        // A running check shows the spinner and a dimmed row nudged 2 pixels down over 180 ms,
        // then stops early so no status icon appears.
        if (result.status == NotificationTroubleshootStatus.RUNNING) {
            row.progressView.isVisible = true
            row.statusIconView.isVisible = false
            row.statusIconView.contentDescription = null
            row.rowView.animate().alpha(0.82f).translationY(2f).setDuration(180).start()
            return
        }

        // Every other status, PENDING and SKIPPED included, shows a status icon. For example,
        // FAILED on ZOOM_SETTINGS gets the warning icon and warning text, while FAILED on
        // CONNECTIONS gets the danger icon and fail text.
        row.progressView.isVisible = false
        row.statusIconView.isVisible = true
        row.statusIconView.setImageResource(getStatusIconRes(result.type, result.status))
        // Built from the row's visible title text, so the spoken label matches what is shown.
        row.statusIconView.contentDescription = getStatusDescription(row.titleView.text.toString(), result.type, result.status)
        row.rowView.animate().alpha(1f).translationY(0f).setDuration(220).start()
    }

    private fun refreshBanner() {
        // Failed checks take precedence in row order; a finished test notification is shown otherwise.
        val firstIssue = checkResults[NotificationTroubleshootCheckType.DEVICE_SETTINGS]
            ?.takeIf { it.status == NotificationTroubleshootStatus.FAILED }
            ?: checkResults[NotificationTroubleshootCheckType.ZOOM_SETTINGS]?.takeIf { it.status == NotificationTroubleshootStatus.FAILED }
            ?: checkResults[NotificationTroubleshootCheckType.CONNECTIONS]?.takeIf { it.status == NotificationTroubleshootStatus.FAILED }
            ?: checkResults[NotificationTroubleshootCheckType.TEST_NOTIFICATION]?.takeIf {
                // The test notification counts only once it has finished. Example: device PASSED,
                // ZOOM_SETTINGS FAILED and test PASSED shows the ZOOM_SETTINGS message as a
                // warning, with the action visible.
                it.status == NotificationTroubleshootStatus.PASSED ||
                    it.status == NotificationTroubleshootStatus.FAILED ||
                    it.status == NotificationTroubleshootStatus.TIMED_OUT
            }

        if (firstIssue == null) {
            // With nothing to show, both the banner and its action are hidden.
            bannerView.isVisible = false
            bannerActionView.isVisible = false
            return
        }

        bannerView.isVisible = true
        // Only a passed test gives the info style; every failure or timeout uses the warning
        // style.
        val isPassingNotificationMessage = firstIssue.type == NotificationTroubleshootCheckType.TEST_NOTIFICATION &&
            firstIssue.status == NotificationTroubleshootStatus.PASSED
        bannerView.setBackgroundResource(
            if (isPassingNotificationMessage) {
                R.drawable.zm_notification_troubleshoot_info_banner_bg
            } else {
                R.drawable.zm_notification_troubleshoot_warning_banner_bg
            }
        )
        bannerIconView.setImageResource(
            if (isPassingNotificationMessage) R.drawable.zm_ic_information_blue_fill else R.drawable.zm_ic_warning_triangle
        )
        // Falls back from message to title, and then to an empty string.
        bannerTextView.text = firstIssue.message ?: firstIssue.title.orEmpty()
        // Only the ZOOM_SETTINGS issue gets an action, which repeats the banner text in an alert.
        // Its listener is cleared otherwise, so a hidden action keeps no stale handler.
        bannerActionView.isVisible = firstIssue.type == NotificationTroubleshootCheckType.ZOOM_SETTINGS
        bannerActionView.setOnClickListener(
            if (bannerActionView.isVisible) {
                View.OnClickListener {
                    showAlert(
                        getString(R.string.zm_notification_troubleshoot_check_zoom_settings_1137604),
                        bannerTextView.text.toString()
                    )
                }
            } else {
                null
            }
        )
    }

    /**
     * Unions the quick fixes of all current results; the set drops duplicates suggested by several
     * checks.
     */
    private fun refreshQuickFix() {
        val availableQuickFixes = checkResults.values
            .flatMap { it.quickFixes }
            .toSet()

        quickFixRow.isVisible = availableQuickFixes.isNotEmpty()
        if (quickFixRow.isVisible) {
            // Example: {OPEN_APP_NOTIFICATION_SETTINGS} alone is labelled "open settings", while
            // that option plus ENABLE_CHAT_NOTIFICATIONS gets the generic quick-fix label.
            quickFixTextView.text = if (availableQuickFixes.size == 1 &&
                availableQuickFixes.contains(NotificationTroubleshootQuickFixOption.OPEN_APP_NOTIFICATION_SETTINGS)
            ) {
                getString(R.string.zm_notification_troubleshoot_open_settings_1137604)
            } else {
                getString(R.string.zm_notification_troubleshoot_button_quick_fix_1137604)
            }
            // Kept in step with the label; when the row is hidden the last description is left as
            // it was.
            quickFixRow.contentDescription = getString(
                R.string.zm_accessibility_button_99142,
                quickFixTextView.text
            )
        }
    }

    private fun applyQuickFixes() {
        val context = activity ?: return
        // Rebuilt from checkResults in the same way as refreshQuickFix, so the click applies
        // exactly what the row offered.
        val availableQuickFixes = checkResults.values
            .flatMap { it.quickFixes }
            .toSet()
        if (availableQuickFixes.isEmpty()) {
            return
        }

        // Opening system settings leaves the app, so the recheck waits for onResume instead of
        // running now.
        if (availableQuickFixes.contains(NotificationTroubleshootQuickFixOption.OPEN_APP_NOTIFICATION_SETTINGS)) {
            NotificationMgr.openNotificationSettings(context)
            pendingRecheck = true
        }

        // The remaining fixes are still applied in the same click, even when settings were also
        // opened.
        if (availableQuickFixes.contains(NotificationTroubleshootQuickFixOption.ENABLE_CHAT_NOTIFICATIONS)) {
            NotificationSettingsHelper.enableChatNotifications()
        }

        if (availableQuickFixes.contains(NotificationTroubleshootQuickFixOption.SET_NOTIFICATION_TIMING_ALWAYS)) {
            NotificationSettingsHelper.setNotificationTimingAlways()
        }

        if (availableQuickFixes.contains(NotificationTroubleshootQuickFixOption.DISABLE_IN_MEETING_MUTE)) {
            NotificationSettingsHelper.setInMeetingMute(false)
        }

        if (availableQuickFixes.contains(NotificationTroubleshootQuickFixOption.SET_PRESENCE_AVAILABLE)) {
            presenceViewModel.setPresenceStatus(3)
        }

        // The toast and the immediate rerun happen only when no settings screen was opened;
        // otherwise the deferred recheck covers it.
        if (!availableQuickFixes.contains(NotificationTroubleshootQuickFixOption.OPEN_APP_NOTIFICATION_SETTINGS)) {
            ToastUtils.show(R.string.zm_notification_troubleshoot_quick_fix_applied_1137604, 0)
            runChecks()
        }
    }

    private fun onSendReportClick() {
        if (context == null) {
            return
        }
        // The notes option in the picker is offered only when a messenger exists and has it
        // enabled.
        val messenger = IMModule.getInstance().zoomMessenger
        // The chosen session comes back in onActivityResult with request code 151.
        EmojiKeyUtils.showSessionPicker(
            this,
            Bundle(),
            true,
            false,
            messenger != null && messenger.isEnableMyNotes,
            false,
            0,
            true,
            151,
            false,
            false,
            null,
            null,
            null
        )
    }

    private fun onHelpCenterClick() {
        // Does nothing unless the fragment is attached to an activity.
        if (activity == null) {
            return
        }
        WebViewUtils.openUrl(this, HELP_CENTER_URL, getString(R.string.zm_notification_troubleshoot_help_center_1137604))
    }

    /**
     * Sets the starting labels; refreshQuickFix later overwrites the quick-fix label to match its
     * current text.
     */
    private fun setAccessibilityLabels() {
        helpCenterRow.contentDescription = getString(
            R.string.zm_accessibility_link_99842,
            getString(R.string.zm_notification_troubleshoot_help_center_1137604)
        )
        sendReportRow.contentDescription = getString(
            R.string.zm_accessibility_button_99142,
            getString(R.string.zm_notification_troubleshoot_send_report_1137604)
        )
        quickFixRow.contentDescription = getString(
            R.string.zm_accessibility_button_99142,
            getString(R.string.zm_notification_troubleshoot_button_quick_fix_1137604)
        )
    }

    /**
     * Plain dialog whose OK button only closes it; it is skipped when there is no activity.
     */
    private fun showAlert(title: String, message: String) {
        val context = activity ?: return
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun isWebSignedOn(): Boolean {
        // Any missing service or login app counts as not signed on, because only a real true
        // passes the == true test.
        val loginApp = ServiceLocator.getInstance().getService(IZmSignService::class.java)?.loginApp
        return loginApp?.isWebSignedOn == true
    }

    private fun dismissOrFinish() {
        if (showsDialog) {
            dismiss()
        } else {
            activity?.finish()
        }
    }

    /**
     * Only the session picker's OK result is handled; any other request code or a cancel is
     * ignored after super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 151 && resultCode == Activity.RESULT_OK) {
            val selectedItemId = data?.getStringExtra("selectedItem")
            if (selectedItemId.isNullOrEmpty()) {
                return
            }

            val context = activity ?: return
            val logFilePaths = ZmPTApp.getInstance().commonApp?.feedbackMemoryLogFilePaths
            // Only the first log path is used; an empty list or an empty first path stops
            // silently.
            if (logFilePaths.isNullOrEmpty() || StringUtils.isEmptyOrNull(logFilePaths[0])) {
                return
            }

            val zoomMessenger = IMModule.getInstance().zoomMessenger ?: return
            val path = logFilePaths[0]
            // The end-to-end restriction is checked first and shows its dialog instead of sending.
            // Otherwise the file is sent only if the extension, size and target session pass
            // checkFileSendable.
            if (zoomMessenger.isE2EChat(selectedItemId) && FileTransferManager.getInstance().isE2EFileRestricted(path)) {
                FileTransferManager.getInstance().showE2ERestrictionDialog(context, FileCopier.getFileName(path))
            } else if (FileTransferManager.getInstance().checkFileSendable(
                    context,
                    FileCopier.getFileExtension(FileCopier.getFileName(path)),
                    FileCopier.getFileSize(path),
                    selectedItemId
                )
            ) {
                ChatFileSender.sendFileToSession(context, selectedItemId, path)
            }
        }
    }

    /**
     * Also used by resetRows, so a row's leading icon stays the same before, during and after a
     * run.
     */
    private fun NotificationTroubleshootCheckType.getRowIconRes(): Int {
        return when (this) {
            NotificationTroubleshootCheckType.DEVICE_SETTINGS -> R.drawable.ic_encrypt_device_admin
            NotificationTroubleshootCheckType.ZOOM_SETTINGS -> R.drawable.zm_settings_settings_icon
            NotificationTroubleshootCheckType.CONNECTIONS -> R.drawable.zm_notification_wifi
            NotificationTroubleshootCheckType.TEST_NOTIFICATION -> R.drawable.zm_settings_notification_icon
        }
    }

    /**
     * A failure or timeout on ZOOM_SETTINGS is softened to a warning icon; every other type shows
     * danger.
     */
    private fun getStatusIconRes(type: NotificationTroubleshootCheckType, status: NotificationTroubleshootStatus): Int {
        return when (status) {
            NotificationTroubleshootStatus.PASSED -> R.drawable.zm_prism_banner_success_icon
            NotificationTroubleshootStatus.FAILED, NotificationTroubleshootStatus.TIMED_OUT -> {
                if (type == NotificationTroubleshootCheckType.ZOOM_SETTINGS) {
                    R.drawable.zm_prism_banner_warning_icon
                } else {
                    R.drawable.zm_prism_banner_danger_icon
                }
            }
            NotificationTroubleshootStatus.NEEDS_SERVER, NotificationTroubleshootStatus.SKIPPED -> R.drawable.zm_prism_banner_information_icon
            NotificationTroubleshootStatus.RUNNING, NotificationTroubleshootStatus.PENDING -> R.drawable.zm_prism_banner_information_icon
        }
    }

    /**
     * TIMED_OUT and NEEDS_SERVER read as warnings for every type, and FAILED reads as a warning
     * only for ZOOM_SETTINGS. SKIPPED, RUNNING and PENDING return the bare title.
     */
    private fun getStatusDescription(title: String, type: NotificationTroubleshootCheckType, status: NotificationTroubleshootStatus): String {
        return when (status) {
            NotificationTroubleshootStatus.PASSED -> getString(
                R.string.zm_pbx_problem_diagnostics_ax_pass_1118881,
                title
            )
            NotificationTroubleshootStatus.FAILED -> {
                val textId = if (type == NotificationTroubleshootCheckType.ZOOM_SETTINGS) {
                    R.string.zm_pbx_problem_diagnostics_ax_warning_1118881
                } else {
                    R.string.zm_pbx_problem_diagnostics_ax_fail_1118881
                }
                getString(textId, title)
            }
            NotificationTroubleshootStatus.TIMED_OUT, NotificationTroubleshootStatus.NEEDS_SERVER -> getString(
                R.string.zm_pbx_problem_diagnostics_ax_warning_1118881,
                title
            )
            NotificationTroubleshootStatus.SKIPPED, NotificationTroubleshootStatus.RUNNING, NotificationTroubleshootStatus.PENDING -> title
        }
    }

    /**
     * Views of one check row, grouped so that reset and update can treat all four rows the same
     * way.
     */
    private data class CheckRowViews(
        val type: NotificationTroubleshootCheckType,
        val rowView: View,
        val leadingIconView: ImageView,
        val titleView: TextView,
        val accessoryView: FrameLayout,
        val progressView: ProgressBar,
        val statusIconView: ImageView
    )

    companion object {
        private const val HELP_CENTER_URL = "https://support.example"

        /**
         * Callable from Java as a static method. A null fragment is ignored; otherwise this class
         * is opened by name inside SimpleActivity with an empty bundle.
         */
        @JvmStatic
        fun show(fragment: Fragment?) {
            fragment ?: return
            SimpleActivity.show(
                fragment,
                SettingNotificationTroubleshootingFragment::class.java.name,
                Bundle(),
                0,
                3,
                false,
                0
            )
        }
    }
}
