// Stands in for a missing part of the meeting SDK: shows the prompt that tells a host which AI Companion options the
// meeting starts with.
package us.zoom.proguard

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.videomeetings.R

class AicOptionDialogLauncher private constructor() {

    class AicOptionDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_ai_companion_576027)
                .setMessage(getString(R.string.zm_aic_option_prompt, args.getLong(ARG_AIC), args.getLong(ARG_ASSETS)))
                .setPositiveButton(android.R.string.ok, null)
                .create()
        }
    }

    fun show(fragmentManager: FragmentManager, aicOption: Long, assetsOption: Long) {
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
        AicOptionDialog().apply {
            arguments = Bundle().apply {
                putLong(ARG_AIC, aicOption)
                putLong(ARG_ASSETS, assetsOption)
            }
        }.show(fragmentManager, TAG)
    }

    companion object {
        private const val TAG = "AicOptionDialog"
        private const val ARG_AIC = "aicOption"
        private const val ARG_ASSETS = "assetsOption"
        private val instance = AicOptionDialogLauncher()

        @JvmStatic fun getInstance() = instance
    }
}
