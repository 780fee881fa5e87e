// Stands in for a missing part of the meeting SDK: the state of the compose box's text menus as an input panel.
package us.zoom.proguard

import us.zoom.zmsg.fragment.textmenu.TextMenusGroupView

class TextMenusStatusPanel(val status: MenuStatus, val view: TextMenusGroupView?) : InputPanel
