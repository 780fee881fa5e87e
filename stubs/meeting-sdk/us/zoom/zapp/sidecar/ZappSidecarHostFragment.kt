// Stands in for a missing part of the meeting SDK: the dialog that shows the meeting's sidecar app page and hands it its lifecycle; its arguments carry the page's "cmd_open_type".
package us.zoom.zapp.sidecar

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import us.zoom.uicommon.fragment.ZMDialogFragment

class ZappSidecarHostFragment : ZMDialogFragment() {
    val sidecar = ZappSidecarFragment(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        sidecar.onCreateView(inflater, container, arguments ?: savedInstanceState)

    override fun onStart() {
        super.onStart()
        sidecar.start()
    }

    override fun onResume() {
        super.onResume()
        sidecar.onResume()
    }

    override fun onPause() {
        sidecar.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        sidecar.onDestroy()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION") super.onActivityResult(requestCode, resultCode, data)
        sidecar.onActivityResult(requestCode, resultCode, data)
    }
}
