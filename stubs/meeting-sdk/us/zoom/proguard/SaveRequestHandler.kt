// Stands in for a missing part of the meeting SDK: the storage permission that saving annotations needs, and the save
// requests that wait for it.
package us.zoom.proguard

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import us.zoom.component.sdk.annotatedef.def.AnnoSaveRequestType

class SaveRequestHandler {
    private val pending = mutableMapOf<AnnoSaveRequestType, ViewInstInfo?>()

    fun setPendingRequest(type: AnnoSaveRequestType, viewInstInfo: ViewInstInfo?) {
        pending[type] = viewInstInfo
    }

    fun getViewInstInfo(type: AnnoSaveRequestType): ViewInstInfo? = pending.remove(type)

    companion object {
        const val REQUEST_CODE = 2110

        /** Saving to the gallery needs no permission from Android 10 on. */
        @JvmStatic
        fun hasPermission(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

        @JvmStatic
        fun requestPermission(context: Context, permissions: Array<String>) {
            (context as? Activity)?.let { ActivityCompat.requestPermissions(it, permissions, REQUEST_CODE) }
        }

        @JvmStatic
        fun hasSavePermission(context: Context): Boolean = hasPermission(context)

        @JvmStatic
        fun requestSavePermission(context: Context, permissions: Array<String>) = requestPermission(context, permissions)
    }
}
