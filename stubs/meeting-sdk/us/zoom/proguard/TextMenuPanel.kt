// Stands in for a missing part of the meeting SDK: the compose box's text menus as an input panel.
package us.zoom.proguard

class TextMenuPanel(val menuController: MenuController?) : InputPanel
