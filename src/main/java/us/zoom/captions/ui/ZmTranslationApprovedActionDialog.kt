/*
 * Tells the user that their caption and translation request was approved, with buttons stacked
 * vertically. Start opens the translation settings fragment through the host activity's fragment
 * manager. show() displays the dialog synchronously only when shouldShow approves its TAG.
 */
package us.zoom.captions.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

class ZmTranslationApprovedActionDialog : ZMDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context
        // A dialog created without a context falls back to an empty dialog.
        if (context == null) {
            return createEmptyDialog()
        }
        return ZMAlertDialogs.AlertDialogBuilder(context).setTitle(R.string.zm_dlg_request_cation_and_translation_approved_title_561470)
            .setMessage(R.string.zm_dlg_request_cation_and_translation_approved_msg_561470)
            .setPositiveButton(R.string.zm_dlg_request_cation_and_translation_approved_start_btn_561470) { dia: DialogInterface?, which: Int ->
                onStartClicked(
                    dia
                )
            }
            .setNegativeButton(R.string.zm_btn_not_now_87408, ::onLaterClicked).setVerticalOptionStyle(true).create()
    }

    private fun onStartClicked(dia: DialogInterface?) {
        openTranslationSettings()
    }

    private fun openTranslationSettings() {
        // Despite its name, frag holds the host activity. If the fragment is detached, this is
        // null and no settings screen opens.
        val frag = activity
        if (frag != null) {
            val fm = frag.supportFragmentManager
            // The settings fragment is shown on the activity's fragment manager, not this dialog's
            // child manager.
            fm?.let { ZmTranslationSettingsFragment.show(it) }
        }
    }

    companion object {
        const val TAG = "ZmTranslationApprovedActionDialog"

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            // The show check uses this dialog's TAG.
            if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
                ZmTranslationApprovedActionDialog().showNow(fragmentManager, TAG)
            }
        }

        private fun onLaterClicked(dia: DialogInterface?, which: Int) {
        }
    }
}
