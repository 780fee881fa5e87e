// Stands in for a missing part of the meeting SDK: the translation settings screen, whose settings are the meeting engine's.
package us.zoom.captions.ui

import androidx.fragment.app.FragmentManager
import us.zoom.uicommon.fragment.ZMDialogFragment

class ZmTranslationSettingsFragment : ZMDialogFragment() {
    companion object {
        private const val TAG = "ZmTranslationSettingsFragment"

        @JvmStatic
        fun show(fm: FragmentManager) {
            if (shouldShow(fm, TAG, null)) ZmTranslationSettingsFragment().showNow(fm, TAG)
        }
    }
}
