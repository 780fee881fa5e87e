// Stands in for a missing part of the meeting SDK: what the share-out flow asks its screens to open or close.
package us.zoom.proguard

sealed class ShareUiEvent {
    object DismissShareRelativeAlert : ShareUiEvent()
    object DismissShareSheet : ShareUiEvent()
    object OpenFilePicker : ShareUiEvent()
    object OpenNativePhotoPicker : ShareUiEvent()
    object OpenNativePhotoPickerFromFile : ShareUiEvent()
    class OpenUrl(val url: String) : ShareUiEvent()
    object ShowBookmarkSelector : ShareUiEvent()
    object ShowShareSheet : ShareUiEvent()
    object ShowUrlSelector : ShareUiEvent()
    object StartWebDoc : ShareUiEvent()
    object StartWebWhiteBoard : ShareUiEvent()
}
