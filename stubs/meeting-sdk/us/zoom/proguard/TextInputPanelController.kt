// Stands in for a missing part of the meeting SDK: the text input panel: the compose box's input layout.
package us.zoom.proguard

class TextInputPanelController(views: InputViews, listener: InputEventListener?, host: PanelHost) : ViewPanelController(views.inputLayout)
