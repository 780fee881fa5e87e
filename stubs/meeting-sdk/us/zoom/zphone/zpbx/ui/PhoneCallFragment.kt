// Stands in for a missing part of the meeting SDK: the phone's call screen in its plainest form. Its start places the call with
// the phone engine's stand-in; it opens the call's live transcript settings, ends the call, and closes when the engine reports the end.
package us.zoom.zphone.zpbx.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R
import us.zoom.zphone.server.CmmSIPCallManager
import us.zoom.zphone.server.ICallServiceListenerUI
import us.zoom.zphone.zpbx.ui.livetranscript.PBXLiveTranscriptSettingsFragment

class PhoneCallFragment : ZMFragment() {
    var callId: String? = null
        private set

    private val callListener = object : ICallServiceListenerUI.EmptyCallServiceListener() {
        override fun OnCallTerminate(callId: String, reason: Int) {
            if (callId == this@PhoneCallFragment.callId) activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ICallServiceListenerUI.instance.addListener(callListener)
        callId = savedInstanceState?.getString(ARG_CALL_ID)
            ?: CmmSIPCallManager.getInstance().callPeer(requireArguments().getString(ARG_PEER))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val args = requireArguments()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                id = R.id.zm_phone_call_peer
                text = getString(R.string.zm_phone_calling_hF, args.getString(ARG_NAME) ?: args.getString(ARG_PEER))
            })
            addView(Button(context).apply {
                id = R.id.zm_phone_call_live_transcript
                setText(R.string.zm_pbx_live_transcript_settings_title_h2021)
                setOnClickListener {
                    PBXLiveTranscriptSettingsFragment.showInActivity(activity as? ZMActivity, callId, PBXLiveTranscriptSettingsFragment.STAGE_DEFAULT)
                }
            })
            addView(Button(context).apply {
                id = R.id.zm_phone_call_end
                setText(R.string.zm_phone_end_call_hF)
                setOnClickListener { CmmSIPCallManager.getInstance().hangupCall(callId) }
            })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_CALL_ID, callId)
    }

    override fun onDestroy() {
        ICallServiceListenerUI.instance.removeListener(callListener)
        super.onDestroy()
    }

    companion object {
        private const val ARG_PEER = "arg_peer"
        private const val ARG_NAME = "arg_name"
        private const val ARG_CALL_ID = "arg_call_id"

        // Opens the call screen, which calls the peer (a number or a contact's jid) shown under its name.
        @JvmStatic fun show(activity: Activity, peer: String, name: String? = null) {
            val args = Bundle().apply {
                putString(ARG_PEER, peer)
                putString(ARG_NAME, name)
            }
            SimpleActivity.show(activity, PhoneCallFragment::class.java.name, args, 0)
        }
    }
}
