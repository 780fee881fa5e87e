// Stands in for a missing part of the meeting SDK: the request codes of the meeting's permission requests.
package us.zoom.proguard

import java.util.concurrent.atomic.AtomicInteger

object PermissionUtil {
    private const val CAMERA_REQUEST_CODE = 1001
    private val next = AtomicInteger(CAMERA_REQUEST_CODE)

    fun getCameraRequestCode(): Int = CAMERA_REQUEST_CODE

    // Codes handed out one by one never repeat and never meet the camera code.
    @JvmStatic fun nextRequestCode(): Int = next.incrementAndGet()

    @JvmStatic
    fun hasPermission(fragment: androidx.fragment.app.Fragment, permission: String): Boolean {
        val context = fragment.context ?: return false
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }
}
