// Stands in for a missing part of the meeting SDK: the compose box's input as a session panel.
package us.zoom.proguard

class InputSessionPanel(
    val host: PanelHost,
    val sessionInfo: SessionInfo,
    val views: InputViews,
    val menuController: MenuController?,
    val status: MenuStatus,
    val activeManager: InputActiveManager,
    val listener: InputEventListener,
) : SessionPanel
