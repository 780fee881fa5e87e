// Stands in for a missing part of the meeting SDK: the fragment through which a web page asks for runtime permissions.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

object WebViewBridge {
    private var fragment: WeakReference<Fragment>? = null

    fun bind(fragment: Fragment) {
        this.fragment = WeakReference(fragment)
    }

    fun unbind() {
        fragment = null
    }

    // No page request for a permission is ever pending here, so the result is not taken.
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean = false
}
