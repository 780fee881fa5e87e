// Stands in for a missing part of the meeting SDK: matches the phone's contacts with the engine's directory once the contacts permission is granted; without the engine nothing is sent.
package us.zoom.proguard

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class ContactsMatcher {
    private var permitted = false

    fun updatePermissionState() {
        val context = AppContextProvider.getAppContext() ?: return
        permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    fun canSync(): Boolean = permitted

    fun sync() = ZmLog.i("ContactsMatcher", "no directory to match contacts with")
}
