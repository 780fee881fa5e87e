// Stands in for a missing part of the meeting SDK: the storage permission as the share action sheet's screen asks it.
package us.zoom.proguard

interface ShareActionPermissionDelegate {
    fun hasReadStoragePermission(): Boolean
    fun requestReadStoragePermission(requestCode: Int)
    fun shouldShowPermissionRationale(): Boolean
    fun showPermissionUnableDialog()
}
