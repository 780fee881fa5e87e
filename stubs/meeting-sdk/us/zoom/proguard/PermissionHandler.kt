// Stands in for a missing part of the meeting SDK: hears which runtime permissions the user denied.
package us.zoom.proguard

class PermissionHandler private constructor() {
    fun onPermissionDenied(permission: String) {
        ZmLog.i("PermissionHandler", "permission denied: $permission")
    }

    companion object {
        @JvmStatic
        val instance = PermissionHandler()
    }
}
