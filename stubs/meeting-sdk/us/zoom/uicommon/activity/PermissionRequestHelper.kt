// Stands in for a missing part of the meeting SDK: asks Android for permissions on a screen's behalf; the answer comes
// to that fragment's onRequestPermissionsResult.
package us.zoom.uicommon.activity

import androidx.fragment.app.Fragment

object PermissionRequestHelper {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun requestPermissions(fragment: Fragment, permissions: Array<String>, requestCode: Int) {
        fragment.requestPermissions(permissions, requestCode)
    }
}
