// Stands in for a missing part of the meeting SDK: runtime permission checks and requests from its screens.
package us.zoom.uicommon.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object ZmPermissionUIUtils {
    enum class StorageType { READ_AND_WRITE, READ }

    @JvmStatic fun hasReadStoragePermission(fragment: Fragment): Boolean =
        hasPermissions(fragment, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))

    // A request can be made while the fragment is attached to its activity.
    @JvmStatic fun canRequestPermission(fragment: Fragment, permission: String): Boolean = fragment.activity != null

    @JvmStatic fun hasPermissions(fragment: Fragment, permissions: Array<String>): Boolean {
        val context = fragment.context ?: return false
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    // True when the app may write shared storage; otherwise the permission is asked for and the
    // answer comes to the fragment's onRequestPermissionsResult with requestCode. From Android 10
    // on an app writes its own files without a permission.
    @Suppress("DEPRECATION")
    @JvmStatic fun checkStoragePermission(fragment: Fragment, requestCode: Int, type: StorageType): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (hasPermissions(fragment, permissions)) return true
        fragment.requestPermissions(permissions, requestCode)
        return false
    }
    // The permissions that reading shared images needs on this Android version.
    @JvmStatic fun getStoragePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_IMAGES) else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    @JvmStatic fun hasStoragePermission(fragment: Fragment): Boolean = hasPermissions(fragment, getStoragePermissions())

    // True when the permissions of type are held; asks for none.
    @JvmStatic fun checkStoragePermission(fragment: Fragment, type: StorageType): Boolean =
        if (type == StorageType.READ) hasStoragePermission(fragment) else checkStoragePermission(fragment, 0, type)
}
