// Stands in for a missing part of the meeting SDK: hands the compose box's session actions (keyboard, more menus) on.
package us.zoom.proguard

import us.zoom.zmsg.fragment.ViewPanelFactory
import us.zoom.zmsg.view.CommandEditText

class SessionActionPanel(val editText: CommandEditText?, val listener: ViewPanelFactory.SessionActionListener) : InputPanel
