// Stands in for a missing part of the meeting SDK: asks the system for the camera permission under a request code.
package us.zoom.proguard

import android.Manifest
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

object PermissionHelper {
    @JvmStatic fun handlePermissionRequest(requestCode: Int, activity: FragmentActivity, camera: Boolean) {
        if (camera) ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), requestCode)
    }

    // The sign-in's restricted-login codes are the account service's; without it no code is one of them.
    @JvmStatic fun showRestrictedLoginErrorDlg(result: Int, fromWeb: Boolean): Boolean = false

    // The runtime permissions the meeting screens use that are not granted yet.
    @JvmStatic fun getPermissionsToRequest(context: android.content.Context): Array<String> {
        val wanted = mutableListOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (android.os.Build.VERSION.SDK_INT >= 33) wanted.add(Manifest.permission.POST_NOTIFICATIONS)
        return wanted.filter {
            androidx.core.content.ContextCompat.checkSelfPermission(context, it) != android.content.pm.PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
    }

    @JvmStatic fun isFingerprintAvailable(): Boolean =
        us.zoom.libtools.ZmBaseApplication.getAppContext()?.packageManager
            ?.hasSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT) == true

    @Suppress("DEPRECATION")
    @JvmStatic fun canUseFingerprint(context: android.content.Context): Boolean {
        val manager = context.getSystemService(android.hardware.fingerprint.FingerprintManager::class.java) ?: return false
        return manager.isHardwareDetected && manager.hasEnrolledFingerprints()
    }

    // An automatic sign-out for an error: says so with its code.
    @JvmStatic fun showAutoLogoffError(errorCode: Int, fromWeb: Boolean) {
        val context = us.zoom.libtools.ZmBaseApplication.getAppContext() ?: return
        ToastUtils.showToast(context.getString(us.zoom.videomeetings.R.string.zm_signin_failed_with_code, errorCode), android.widget.Toast.LENGTH_LONG)
    }
}
