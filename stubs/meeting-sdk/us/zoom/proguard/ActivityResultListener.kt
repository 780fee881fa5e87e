// Stands in for a missing part of the meeting SDK: hears the answers to the permission requests of the meeting's screen.
package us.zoom.proguard

interface ActivityResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray)
}
