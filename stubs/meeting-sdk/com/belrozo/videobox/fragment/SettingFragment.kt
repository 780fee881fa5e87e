// Stands in for a missing part of the meeting SDK: the settings page of its home, a plain list whose rows open the
// setting pages and dialogs that the built files hold (status, work location, personal meeting ID, notes from a call,
// room connection, manage storage, notification troubleshooting, diagnostics, network diagnostics, terms of service).
package com.belrozo.videobox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.dialog.PMIModifyIDDialogFragment
import com.belrozo.videobox.dialog.PresenceDialogFragment
import com.belrozo.videobox.mynotes.joinfromcall.ZmMyNotesJoinFromCallFragment
import com.belrozo.videobox.zdiagnostics.data.ZmDiagnosticsFragment
import com.belrozo.videobox.zdiagnostics.network.ZoomDiagnosticNetworkFragment
import com.belrozo.videobox.zr.fragment.ZMCConnectionBehaviorFragment
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R

class SettingFragment : ZMFragment() {
    private fun rows(): List<Pair<Int, () -> Unit>> = listOf(
        R.string.zm_setting_status_hG to { PresenceDialogFragment.show(parentFragmentManager) },
        R.string.zm_setting_work_location_hG to { SettingWorkLocationFragment.show(this) },
        R.string.zm_title_change_pmi_h2223 to { PMIModifyIDDialogFragment.show(parentFragmentManager) },
        R.string.zm_setting_notes_from_call_hG to { ZmMyNotesJoinFromCallFragment.show(parentFragmentManager) },
        R.string.zm_connection_behavior_title_19247 to { ZMCConnectionBehaviorFragment.show(requireActivity() as ZMActivity, 0) },
        R.string.zm_setting_manage_storage_hG to { open(SettingManageStorageFragment::class.java) },
        R.string.zm_notification_troubleshoot_title_h2223 to { open(SettingNotificationTroubleshootingFragment::class.java) },
        R.string.zm_lb_diagnostics_setting_770251 to { open(ZmDiagnosticsFragment::class.java) },
        R.string.zm_setting_network_diagnostics_hG to { open(ZoomDiagnosticNetworkFragment::class.java) },
        R.string.terms_of_service to { TermsOfServiceFragment.show(this) },
    )

    private fun open(page: Class<*>) = SimpleActivity.show(this, page.name, Bundle(), 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        val padding = resources.getDimensionPixelSize(R.dimen.zm_margin_large_size)
        rows().forEach { (title, open) ->
            list.addView(TextView(inflater.context).apply {
                setText(title)
                setPadding(padding, padding, padding, padding)
                setOnClickListener { open() }
            })
        }
        return ScrollView(inflater.context).apply { addView(list) }
    }
}
