// Stands in for a missing part of the meeting SDK: the whiteboard's page manager: a dialog over the whiteboard's pages, from the one shown,
// for viewing or saving them.
package us.zoom.feature.annotate.containerview.wb.pagemanager

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.proguard.AnnoPageHelper
import us.zoom.proguard.ViewInstInfo
import us.zoom.videomeetings.R

class AnnoMultiPageFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val pageCount = AnnoPageHelper.getPageCount(args.getLong(ARG_SHARE_SOURCE))
        return AlertDialog.Builder(requireContext())
            .setTitle(if (args.getBoolean(ARG_SAVE)) R.string.zm_anno_save_pages else R.string.zm_anno_pages)
            .setMessage(getString(R.string.zm_anno_page_of, args.getInt(ARG_PAGE) + 1, maxOf(pageCount, 1)))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        const val TAG = "AnnoMultiPageFragment"
        private const val ARG_SHARE_SOURCE = "shareSourceId"
        private const val ARG_PAGE = "pageIndex"
        private const val ARG_SAVE = "isSave"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, viewInstInfo: ViewInstInfo, pageIndex: Int, isSave: Boolean) {
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
            AnnoMultiPageFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_SHARE_SOURCE, viewInstInfo.getShareSourceId())
                    putInt(ARG_PAGE, pageIndex)
                    putBoolean(ARG_SAVE, isSave)
                }
            }.show(fragmentManager, TAG)
        }
    }
}
