// Stands in for a missing part of the meeting SDK: checks the camera permission.
package us.zoom.proguard

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object CameraPermissionHelper {
    fun hasCameraPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun isCameraPermissionGranted(context: Context): Boolean = hasCameraPermission(context)
}
