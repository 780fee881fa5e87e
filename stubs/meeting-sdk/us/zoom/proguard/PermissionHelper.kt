// Stands in for a missing part of the meeting SDK: asks the system for the camera permission under a request code.
package us.zoom.proguard

import android.Manifest
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

object PermissionHelper {
    @JvmStatic fun handlePermissionRequest(requestCode: Int, activity: FragmentActivity, camera: Boolean) {
        if (camera) ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), requestCode)
    }
}
