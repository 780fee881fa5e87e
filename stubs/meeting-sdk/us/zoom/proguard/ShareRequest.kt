// Stands in for a missing part of the meeting SDK: the requests the share-out flow starts for a result, by request code.
package us.zoom.proguard

enum class ShareRequest(val code: Int) {
    ScreenSharePermission(1017),
    SystemAlertWindow(1018),
    FilePicker(1019),
    PhotoPicker(1020)
}
