// Stands in for a missing part of the meeting SDK: marks the compose box's input in use as an input panel.
package us.zoom.proguard

class InputActivePanel(val dispatcher: PanelDispatcher, val activeManager: InputActiveManager) : InputPanel
