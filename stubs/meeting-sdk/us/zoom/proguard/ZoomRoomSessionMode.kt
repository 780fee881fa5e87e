// Stands in for a missing part of the meeting SDK: the compose box's mode with a Zoom Room contact.
package us.zoom.proguard

import us.zoom.zmsg.fragment.ViewPanelFactory
import us.zoom.zmsg.fragment.composebox.InputMode
import us.zoom.zmsg.view.CommandEditText

class ZoomRoomSessionMode(views: InputViews, editText: CommandEditText?, listener: ViewPanelFactory.SessionActionListener) : SessionMode(InputMode.ZoomRoom, views)
