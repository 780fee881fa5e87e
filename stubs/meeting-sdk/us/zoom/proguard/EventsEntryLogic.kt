// Stands in for a missing part of the meeting SDK: the events page: its kind's title bar above a web view of the events list.
package us.zoom.proguard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.zapp.onzoom.eventslist.EventsEntryController
import us.zoom.zapp.onzoom.titlebar.OnZoomTitleBarSwitch

class EventsEntryLogic(private val fragment: Fragment, private val controller: EventsEntryController) {
    companion object {
        // The argument that names the page's kind: "Virtual" or "InPerson".
        const val ARG_TYPE = "type"
    }

    private var type = OnZoomTitleBarSwitch.Type.VIRTUAL
    private var webView: ZmSafeWebView? = null

    fun onCreate(bundle: Bundle?) {
        fragment.arguments?.getString(ARG_TYPE)?.let { type = OnZoomTitleBarSwitch.Type.get(it) }
    }

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        controller.titleBarSwitch.switchView(type, fragment)?.let {
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        webView = ZmSafeWebView(inflater.context).also {
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        return root
    }

    fun loadData() {
        webView?.loadUrl(controller.eventsUrl(type))
    }

    fun onResume() {
        controller.titleBarSwitch.attachCurrent()
        controller.titleBarSwitch.refreshCurrent()
    }

    fun onPause() {}

    fun onHiddenChanged(hidden: Boolean) = controller.onHiddenChanged(hidden)

    // Back goes back in the events list first.
    fun onbackpressed(): Boolean {
        val view = webView ?: return false
        if (!view.canGoBack()) return false
        view.goBack()
        return true
    }

    fun onDestroyView() {
        controller.titleBarSwitch.detachAll()
        webView?.destroy()
        webView = null
    }

    fun onDestroy() {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
}
