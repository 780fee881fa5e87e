/*
 * Shows a short-lived result dialog after a save attempt, with its icon and title chosen from an
 * AnnoSaveResultType that show passes as its ordinal inside DialogParams. onCreateView turns the
 * ordinal back into the type, fills the views and schedules an automatic dismiss on a main-looper
 * handler: 2000 ms for ERROR_FULL, 1500 ms otherwise. Both dismiss paths hide the soft keyboard
 * first, and onDestroyView drops any pending callback so the runnable cannot fire after the view
 * is gone. onStart sizes the window relative to the display.
 */
package us.zoom.feature.annotate.savedialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentManager
import us.zoom.component.sdk.annotatedef.def.AnnoSaveResultType
import us.zoom.proguard.KeyboardUtil
import us.zoom.proguard.ViewUtils
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
internal class AnnoSavePageResultDialog : ZMDialogFragment() {

    companion object {
        private const val TAG = "AnnoSavePageResultDialog"
        private const val DELAY_ERROR_MS = 2000
        private const val DELAY_SUCCESS_MS = 1500

        @JvmStatic
        fun show(fragmentManager: FragmentManager, type: AnnoSaveResultType): AnnoSavePageResultDialog? {
            val params = ZMDialogFragment.DialogParams(type.ordinal)
            // Returns null when shouldShow refuses, so callers must handle getting no dialog.
            return if (ZMDialogFragment.shouldShow(fragmentManager, TAG, params)) {
                val dialog = AnnoSavePageResultDialog()
                val args = Bundle()
                args.putParcelable("dialog_fragment_parameters", params)
                dialog.setArguments(args)
                dialog.showNow(fragmentManager, TAG)
                dialog
            } else {
                null
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var resultType: AnnoSaveResultType? = null

    private val dismissRunnable = Runnable {
        closeDialog()
    }

    private fun closeDialog() {
        // Allowing state loss lets the delayed runnable dismiss even after the activity has saved
        // its state, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    private fun scheduleDismiss(delayMs: Int) {
        // Clearing first keeps at most one pending dismiss, so rescheduling replaces rather than
        // adds a timer.
        handler.removeCallbacks(dismissRunnable)
        handler.postDelayed(dismissRunnable, delayMs.toLong())
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window background lets the inflated layout supply the visible shape.
        dialog.window?.setBackgroundDrawableResource(R.color.zm_transparent)
        return dialog
    }

    private fun hideKeyboard() {
        val focusedView = dialog?.window?.currentFocus
        if (focusedView != null) {
            KeyboardUtil.hideSoftKeyboard(focusedView)
        }
    }

    override fun dismiss() {
        hideKeyboard()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        hideKeyboard()
        super.dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater
            .inflate(
                R.layout.zm_layout_anno_save_result_dialog,
                container,
                false,
            )
        iconView = view.findViewById(R.id.id_wb_dialog_icon)
        titleView = view.findViewById(R.id.id_wb_dialog_title)
        val resultTypeNumber = arguments?.let { args ->
            BundleCompat.getParcelable(
                args,
                "dialog_fragment_parameters",
                ZMDialogFragment.DialogParams::class.java,
            )?.value
        }
        if (resultTypeNumber != null) {
            // An ordinal matching no entry leaves resultType null, which falls into the non-error
            // branch below.
            resultType = AnnoSaveResultType.entries.find { it.ordinal == resultTypeNumber }
        }
        // ERROR_FULL gets the fail icon; every other type, including null, gets the success icon,
        // and its title reads saved-to-album only for SAVE_SUCCESS, otherwise the failed string.
        if (resultType == AnnoSaveResultType.ERROR_FULL) {
            iconView?.setImageResource(R.drawable.icon_anno_save_fail)
            titleView?.setText(R.string.zm_anno_dialog_error_tip_46296)
            scheduleDismiss(DELAY_ERROR_MS)
        } else {
            iconView?.setImageResource(R.drawable.icon_anno_save_success)
            titleView?.setText(
                if (resultType == AnnoSaveResultType.SAVE_SUCCESS) {
                    R.string.zm_mm_msg_saved_to_album
                } else {
                    R.string.zm_mm_msg_saved_to_album_failed_102727
                },
            )
            scheduleDismiss(DELAY_SUCCESS_MS)
        }
        return view
    }

    override fun onDestroyView() {
        // A null token removes every pending callback and message on this handler, including
        // dismissRunnable.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val context = context
        if (context != null) {
            // On a 1080 by 2400 pixel display this gives a 648 by 1560 window.
            val width = (ViewUtils.getDisplayWidth(context) * 0.6f).toInt()
            val height = (ViewUtils.getDisplayHeight(context) * 0.65f).toInt()
            dialog?.window?.setLayout(width, height)
        }
    }
}
