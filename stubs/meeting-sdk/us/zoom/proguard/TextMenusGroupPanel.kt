// Stands in for a missing part of the meeting SDK: the compose box's text menu group as an input panel.
package us.zoom.proguard

import us.zoom.zmsg.fragment.textmenu.TextMenusGroupView

class TextMenusGroupPanel(val view: TextMenusGroupView?) : InputPanel
