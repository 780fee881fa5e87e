// Stands in for a missing part of the meeting SDK: the compose box's buttons as an input panel.
package us.zoom.proguard

class InputViewsPanel(val views: InputViews, val dispatcher: PanelDispatcher) : InputPanel
