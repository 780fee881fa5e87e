// Stands in for a missing part of the meeting SDK: what the user does on the caption detail panel.
package us.zoom.proguard

sealed class DetailAction {
    object CloseClicked : DetailAction()
    object BackClicked : DetailAction()
    object DismissClicked : DetailAction()
    object SaveClicked : DetailAction()
    object ScrollToBottomClicked : DetailAction()
    class NearBottomChanged(val isNearBottom: Boolean) : DetailAction()
    class LoadMoreMessages(val fromIndex: Int) : DetailAction()
    object RefreshMessages : DetailAction()
    object SettingsToggled : DetailAction()
    object EnterSettings : DetailAction()
    object ExitSettings : DetailAction()
    object ToggleAutoScroll : DetailAction()
    object AutoScrollConsumed : DetailAction()
}
