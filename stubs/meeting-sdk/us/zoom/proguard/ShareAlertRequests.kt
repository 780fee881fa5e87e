// Stands in for a missing part of the meeting SDK: the share-out flow's requests to its screens (the screen share mode
// selector, or taking down a blocked-share alert by its tag).
package us.zoom.proguard

open class ShareAlertRequests : AlertContracts() {
    object ScreenShareModeSelector : ShareAlertRequests()
    class DismissBlockedAlert(val tag: String) : ShareAlertRequests()
}
