// Stands in for a missing part of the meeting SDK: the sidecar page's presenter: which page it opened, the confirmation asked for, and its buttons' states.
package us.zoom.zapp.sidecar

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import us.zoom.proguard.ZappEvent
import us.zoom.proguard.ZmLog
import us.zoom.zapp.protos.ZappProtos

class SidecarPresenter {
    var openType: String? = null
        private set
    var ctaStatuses: List<String> = emptyList()
        private set
    private var dialog: AlertDialog? = null

    fun load(openType: String?) {
        this.openType = openType
    }

    fun showConfirm(activity: FragmentActivity, info: ZappProtos.ZappSidecarConfirmInfo) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(activity).setTitle(info.title).setMessage(info.message)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    fun updateCTAStatus(event: ZappEvent<ZappProtos.CTAStatusList>) {
        ctaStatuses = event.getData().statuses
    }

    fun handleEvent(type: String, data: String?) {
        ZmLog.d("SidecarPresenter", "event %s: %s", type, data)
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
