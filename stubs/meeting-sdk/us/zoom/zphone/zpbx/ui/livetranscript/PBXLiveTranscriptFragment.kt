// Stands in for a missing part of the meeting SDK: the live transcript of a phone call; the engine that would write it is absent, so it shows its title and no lines.
package us.zoom.zphone.zpbx.ui.livetranscript

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.SimpleActivity
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.uicommon.fragment.ZmContainerDialogFragment
import us.zoom.videomeetings.R

class PBXLiveTranscriptFragment : ZMDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.zm_pbx_live_transcript_title_h2021) }

    companion object {
        private const val ARG_CALL_ID = "arg_call_id"

        private fun args(callId: String?) = Bundle().apply { putString(ARG_CALL_ID, callId) }

        @JvmStatic fun showInActivity(activity: ZMActivity, callId: String?) {
            SimpleActivity.show(activity, PBXLiveTranscriptFragment::class.java.name, args(callId), 0)
        }

        @JvmStatic fun showInDialog(fragmentManager: FragmentManager, callId: String?) {
            ZmContainerDialogFragment.show(fragmentManager, PBXLiveTranscriptFragment::class.java.name, args(callId))
        }
    }
}
