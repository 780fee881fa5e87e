/*
 * Shows a non-cancelable alert that counts down and, when time runs out, asks the annotation
 * container to save the current annotations, while the user can instead discard them or press OK
 * to save at once. The countdown lives in an activity-scoped AnnoSaveViewModel, so the dialog, the
 * companion helpers and any recreated instance all see the same timer. The tick and finish
 * callbacks look the dialog up by tag in the front activity rather than using `this`, so they
 * reach whichever instance is attached at that moment. Showing must come before starting the
 * countdown and attaching the view instance info, which the later save reads.
 */
package us.zoom.feature.annotate.savedialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import us.zoom.component.sdk.annotatedef.def.AnnoSaveRequestType
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoContainerViewNotify
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoSaveViewModel
import us.zoom.proguard.AnnoViewContainer
import us.zoom.proguard.SaveRequestHandler
import us.zoom.proguard.ViewInstHolder
import us.zoom.proguard.ViewInstInfo
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
internal class AnnoSaveInteruptDialog : ZMDialogFragment(), AnnoViewContainer {

    companion object {
        private const val TAG = "AnnoSaveInteruptDialog"
        private const val MODE_SESSION = 0
        private const val MODE_WHITEBOARD = 1

        /**
         * Stops the shared countdown so no later tick or finish callback fires; dismiss calls it
         * only when the tagged fragment is this dialog type.
         */
        fun clearViewModel(activity: FragmentActivity) {
            val viewModel =
                ViewModelProvider(activity)[AnnoSaveViewModel::class.java]
            viewModel.stopCountdown()
        }

        @JvmStatic
        fun show(
            fragmentActivity: FragmentActivity,
            isShareWb: Boolean,
            annoViewInstInfo: ViewInstInfo,
        ) {
            ZmLog.e(TAG, "show isShareWb=%s, annoViewInstInfo=%s", isShareWb, annoViewInstInfo)
            // The mode travels in the fragment arguments inside DialogParams, and
            // isShareWhiteboard reads it back to pick the title string.
            val mode = if (isShareWb) {
                MODE_WHITEBOARD
            } else {
                MODE_SESSION
            }
            val params = ZMDialogFragment.DialogParams(mode)
            val fm = fragmentActivity.supportFragmentManager
            // Not shown again while an existing dialog is still counting down
            if (ZMDialogFragment.shouldShow(fm, TAG, params) || !isSaving(fragmentActivity)) {
                val dialog = AnnoSaveInteruptDialog()
                val args = Bundle()
                args.putParcelable("dialog_fragment_parameters", params)
                dialog.setArguments(args)
                // showNow commits synchronously, so the fragment is findable by tag before the
                // countdown's first tick looks for it.
                dialog.showNow(fm, TAG)
                dialog.observeViewModel(fragmentActivity)
                dialog.setViewInstInfo(annoViewInstInfo)
            }
        }

        @JvmStatic
        fun dismiss(fragmentActivity: FragmentActivity): Boolean {
            ZmLog.e(TAG, "dismiss")
            val fm = fragmentActivity.supportFragmentManager
            val f = fm.findFragmentByTag(TAG)
            if (f is AnnoSaveInteruptDialog) {
                clearViewModel(fragmentActivity)
            }
            // The countdown is stopped first so a finish callback cannot trigger a save after the
            // dialog is gone.
            return ZMDialogFragment.dismiss(fm, TAG)
        }

        @JvmStatic
        fun isSaving(fragmentActivity: FragmentActivity): Boolean {
            val viewModel =
                ViewModelProvider(fragmentActivity)[AnnoSaveViewModel::class.java]
            // Reports whether the shared countdown is active, which show uses to decide whether
            // another dialog may be created.
            return viewModel.isCountingDown()
        }
    }

    private val viewInstDelegate = ViewInstHolder()

    override fun getViewInstInfo(): ViewInstInfo? =
        viewInstDelegate.getViewInstInfo()

    override fun setViewInstInfo(viewInstInfo: ViewInstInfo) {
        viewInstDelegate.setViewInstInfo(viewInstInfo)
    }

    override fun initAnnoInstConfig(instConfig: AnnoInstConfig): Boolean =
        viewInstDelegate.initAnnoInstConfig(instConfig)

    /**
     * Formats the whiteboard or the session variant of the title with the seconds left as its
     * argument.
     */
    private fun buildStopMessage(context: Context, seconds: Long) = context.getString(
        if (isShareWhiteboard()) {
            R.string.zm_bo_msg_stop_whiteboard_share_by_main_session_title_222609
        } else {
            R.string.zm_bo_msg_stop_share_by_main_session_title_222609
        },
        seconds,
    )

    private fun observeViewModel(activity: FragmentActivity) {
        val viewModel =
            ViewModelProvider(activity)[AnnoSaveViewModel::class.java]
        // The first lambda runs when the countdown ends and the second on each tick with the
        // remaining milliseconds.
        viewModel.startCountdown(
            {
                ZmLog.e(TAG, "onFinish, viewModel=%s", viewModel)
                val activity = ZMActivity.getFrontActivity()
                if (activity != null) {
                    val dialog = activity.supportFragmentManager.findFragmentByTag(TAG)
                    if (dialog is AnnoSaveInteruptDialog) {
                        // Passing false means a timeout saves only if permission is already
                        // granted and never opens a permission request.
                        dialog.saveAnnotation(false)
                    }
                }
            },
            { timeLeft ->
                updateCountdown(timeLeft)
            },
        )
    }

    private fun updateCountdown(timeLeft: Long) {
        // Integer division truncates, so 9500 ms left shows as 9 seconds.
        val seconds = timeLeft / 1000
        val front = ZMActivity.getFrontActivity()
        if (front != null) {
            val f = front.supportFragmentManager.findFragmentByTag(TAG)
            if (f is AnnoSaveInteruptDialog) {
                val d = f.dialog
                if (d is ZMAlertDialogs) {
                    d.updateTitle(buildStopMessage(front, seconds))
                }
            }
        }
    }

    private fun saveAnnotation(checkPermission: Boolean) {
        // If the fragment is no longer attached to an activity, nothing is saved.
        val context = activity ?: return
        val permissionUtil = SaveRequestHandler
        if (permissionUtil.hasPermission(context)) {
            val container = AnnoContainerHolder.getContainerViewNotify()
            if (container != null) {
                // Launched in the fragment's lifecycleScope, so the request is cancelled if the
                // fragment is destroyed before it runs.
                lifecycleScope.launch {
                    val info = getViewInstInfo()
                    if (info != null) {
                        val handler = info.getAnnoInstConfig()
                        if (handler != null) {
                            container.requestSave(
                                AnnoEvent(
                                    handler,
                                    AnnoContainerViewNotify.SaveRequest(AnnoSaveRequestType.SAVE_INTERUPT_ANNOTATE, 0),
                                ),
                            )
                        }
                    }
                }
            }
        } else if (checkPermission) {
            // Without permission, and only on the OK path, the scene and view info are recorded as
            // a pending request before asking for the permissions the save controller lists for
            // that scene.
            val holder = AnnoContainerHolder
            val container = holder.getSaveController()
            if (container != null) {
                val scene = AnnoSaveRequestType.SAVE_INTERUPT_ANNOTATE
                holder.getSaveRequestHandler()?.setPendingRequest(scene, getViewInstInfo())
                permissionUtil.requestPermission(context, container.getPermissions(scene))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        if (activity == null) {
            // With no activity, there is no ViewModel to read the countdown from, so an empty
            // dialog is returned.
            return createEmptyDialog()
        }
        val viewModel =
            ViewModelProvider(activity)[AnnoSaveViewModel::class.java]
        ZmLog.e(TAG, "onCreateDialog, viewModel=%s", viewModel)
        val dialog = ZMAlertDialogs.AlertDialogBuilder(
            activity,
        ).setCancelable(false)
            .setTitle(
                buildStopMessage(activity, (viewModel.getRemainingTimeMillis()) / 1000),
            ).setMessage(R.string.zm_bo_msg_stop_share_by_main_session_desc_222609)
            .setNegativeButton(R.string.zm_btn_do_not_save_222609) { _, _ ->
                discardAnnotations()
            }.setPositiveButton(R.string.zm_btn_ok) { _, _ ->
                this@AnnoSaveInteruptDialog.saveAnnotation(true)
            }.setCanceledOnTouchOutside(false)
            .create()
        // Swallows the back key so the dialog stays until a button is chosen
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }

    private fun isShareWhiteboard(): Boolean {
        val mode = arguments?.let { args ->
            BundleCompat.getParcelable(args, "dialog_fragment_parameters", ZMDialogFragment.DialogParams::class.java)?.value
        }
        // Missing arguments or params give a null mode, which counts as session mode.
        return mode == MODE_WHITEBOARD
    }

    private fun discardAnnotations() {
        val context = activity ?: return
        val container = AnnoContainerHolder.getSaveController()
        // Does nothing when no save controller is registered.
        container?.discard(context)
    }
}
