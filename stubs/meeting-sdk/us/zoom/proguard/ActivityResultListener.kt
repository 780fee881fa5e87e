// Stands in for a missing part of the meeting SDK: hears the answers to the permission requests and activity results
// of the meeting's screen; a listener overrides those it needs.
package us.zoom.proguard

import android.content.Intent

interface ActivityResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
