// Stands in for a missing part of the meeting SDK: shows and closes its "please wait" dialog by tag.
package us.zoom.proguard

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object WaitingDialogUtils {
    class WaitingDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = WaitingDialog2(requireContext()).apply {
            setMessage(getString(requireArguments().getInt("message")))
        }
    }

    @JvmStatic fun showWaitDialog(fm: FragmentManager?, messageRes: Int, tag: String) {
        if (fm == null || fm.isStateSaved || fm.findFragmentByTag(tag) != null) return
        WaitingDialogFragment().apply {
            arguments = Bundle().apply { putInt("message", messageRes) }
            isCancelable = false
        }.show(fm, tag)
    }

    @JvmStatic fun dismissWaitDialog(fm: FragmentManager?, tag: String) {
        (fm?.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
