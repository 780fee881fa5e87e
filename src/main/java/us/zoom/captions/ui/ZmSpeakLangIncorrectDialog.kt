/*
 * Warns the user that their speaking language may be wrong and names a suggested language. Yes
 * makes that language the speaking language, and No opens the caption language selection screen.
 * showDialog stores both the configured and the suggested language ids in the fragment arguments.
 * onCreateDialog reads only the suggested one to build the message and the Yes action. Neither
 * back presses nor outside touches close the dialog, and dismiss() is routed through
 * finishFragment(false).
 */
package us.zoom.captions.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import us.zoom.proguard.LanguageUtil2
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

class ZmSpeakLangIncorrectDialog : ZMDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        // Without a host activity or arguments, an empty dialog is returned instead of the prompt.
        if (activity == null) {
            return createEmptyDialog()
        }
        val extras = arguments
        if (extras == null) {
            return createEmptyDialog()
        }
        // getInt returns 0 when the key is absent, but arguments built by showDialog always
        // include it.
        val potentialLang = extras.getInt(POTENTIAL_LANG_KEY)
        val builder =
            ZMAlertDialogs.AlertDialogBuilder(activity).setMessage(
                getString(
                    R.string.zm_speaking_language_incorrect_tips_367869, LanguageUtil2
                        .getLanguageName(
                            potentialLang
                        )
                )
            )
                .setNegativeButton(R.string.zm_btn_no) { dia: DialogInterface?, which: Int ->
                    openLanguageSelection(
                        activity,
                        dia
                    )
                }
                .setPositiveButton(R.string.zm_btn_yes) { dia: DialogInterface?, which: Int ->
                    applyLanguageChoice(
                        potentialLang,
                        dia
                    )
                }
        val alertDialog = builder.create()
        // Both settings together block outside touches and back presses, so the user must pick Yes
        // or No.
        alertDialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        return alertDialog
    }

    override fun dismiss() {
        finishFragment(false)
    }

    companion object {
        private const val TAG = "ZmSpeakLangIncorrectDialog"

        fun showDialog(activity: ZMActivity, configuredLang: Int, potentialLang: Int) {
            val manager = activity.supportFragmentManager
            // Nothing is shown when shouldShow rejects this TAG.
            if (!ZMDialogFragment.shouldShow(manager, TAG, null)) {
                return
            }
            val fragment = ZmSpeakLangIncorrectDialog()
            val args = Bundle()
            args.putInt(CONFIGURED_LANG_KEY, configuredLang)
            args.putInt(POTENTIAL_LANG_KEY, potentialLang)
            fragment.arguments = args
            fragment.showNow(manager, TAG)
        }

        private fun applyLanguageChoice(newLang: Int, dia: DialogInterface?) {
            LanguageUtil2.setSpeakingLanguage(newLang)
        }

        private fun openLanguageSelection(activity: Activity, dia: DialogInterface?) {
            // The selection screen opens only for a ZMActivity host. For any other activity, No
            // opens nothing.
            if (activity is ZMActivity) {
                ZmCaptionSelectLanguageFragment.show(
                    activity as FragmentActivity,
                    2,
                    false,
                )
            }
        }

        /**
         * These keys connect the arguments that showDialog writes with those that onCreateDialog
         * reads.
         */
        val CONFIGURED_LANG_KEY = "ARGS_KEY_CONFIGUREDLANG"
        val POTENTIAL_LANG_KEY = "ARGS_KEY_POTENTIALLANG"
    }
}
