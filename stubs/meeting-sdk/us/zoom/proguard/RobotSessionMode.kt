// Stands in for a missing part of the meeting SDK: the compose box's mode with a robot.
package us.zoom.proguard

import us.zoom.zmsg.fragment.composebox.InputMode

class RobotSessionMode(views: InputViews, menu: MenuController?, status: MenuStatus, host: PanelHost) : SessionMode(InputMode.Robot, views)
